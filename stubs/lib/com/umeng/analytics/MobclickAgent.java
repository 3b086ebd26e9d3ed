// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): the real SDK is not on
// Maven Central and reports usage to Umeng's servers. Only the members the app calls; they do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}
}
