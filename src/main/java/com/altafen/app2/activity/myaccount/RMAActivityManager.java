/*
 * Keeps a static list of activities so they can all be finished at once.
 */
package com.altafen.app2.activity.myaccount;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class RMAActivityManager {
	
	/**
	 * Shared by all callers; addActivity skips an activity already in the list.
	 */
	public static List<Activity> activitiyList = new ArrayList<Activity>();
    
    public static void addActivity(Activity activity)
    {
        if(!activitiyList.contains( activity ) )
        {
            activitiyList.add( activity ) ;
        }
    }
  
    public static void finishProgram()
    {
        // finish every recorded activity and forget them
    	for (Activity activity : activitiyList) {
			if (activity != null) {
				activity.finish();
			}
		}
    	activitiyList.clear();
    }
}
