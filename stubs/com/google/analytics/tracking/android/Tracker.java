package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for the analytics Tracker: an event is written to the log under the tag "EasyTracker".
 */
public class Tracker {
	Tracker() {
	}

	public void sendEvent(final String pCategory, final String pAction, final String pLabel, final Long pValue) {
		Log.i("EasyTracker", "sendEvent " + pCategory + " | " + pAction + " | " + pLabel + " | " + pValue);
	}
}
