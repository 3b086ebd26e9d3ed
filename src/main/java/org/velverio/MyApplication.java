/*
 * Tracks live activities in a static list so they can be finished together; cleanActivity sets
 * ConfigParams.isClose first, then finishes each tracked activity.
 */
package org.velverio;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	private static List<Activity>alist = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		// The contains check keeps each activity listed only once.
		if(!alist.contains(activity)) {
			alist.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		alist.remove(activity);
	}
	
	public void cleanActivity() {
        ConfigParams.isClose = true;
		for (Activity a : alist) {
		    a.finish();
        }
	}

}
