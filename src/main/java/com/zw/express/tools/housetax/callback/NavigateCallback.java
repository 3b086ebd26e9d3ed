/*
 * Declares the navigation calls a host offers its fragments: set a root, push, pop, and retitle a
 * fragment.
 */
package com.zw.express.tools.housetax.callback;

import android.support.v4.app.Fragment;

public interface NavigateCallback {
	
	void setRootFragment(Fragment fragment, String title);
	
	void pushFragment(Fragment fragment, String title);
	
	void popFragment();

	void setFragmentTitle(Fragment fragment, String title);
}
