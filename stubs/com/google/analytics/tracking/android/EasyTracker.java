package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics EasyTracker: activity starts and stops, and the events of its
 * Tracker, are written to the log under the tag "EasyTracker"; nothing is sent.
 */
public class EasyTracker {
	private static final EasyTracker INSTANCE = new EasyTracker();
	private static final Tracker TRACKER = new Tracker();

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static Tracker getTracker() {
		return TRACKER;
	}

	public void activityStart(final Activity pActivity) {
		Log.i("EasyTracker", "activityStart " + pActivity.getClass().getSimpleName());
	}

	public void activityStop(final Activity pActivity) {
		Log.i("EasyTracker", "activityStop " + pActivity.getClass().getSimpleName());
	}
}
