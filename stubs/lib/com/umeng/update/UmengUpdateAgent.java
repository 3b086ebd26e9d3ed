// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): the real SDK is not on Maven
// Central and asks Umeng's servers for a newer APK. Only the member the app calls; it does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}
