/*
 * A fragment that only inflates the home layout; attachToRoot is false, so the framework adds the
 * view to its container.
 */
package org.velverio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.am990.am990.R;

public class CommunityCenterFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.am990_act_home, container, false);
	}
}
