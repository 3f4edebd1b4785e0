/*
 * Stand-in for the Flurry analytics SDK, which no package registry here serves. It sends
 * nothing anywhere: it only logs each session's start and end with android.util.Log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	
	static final String TAG = "FlurryAgent";
	
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session start: " + context.getClass().getSimpleName() + ", key " + apiKey);
	}
	
	public static void onEndSession(Context context) {
		Log.i(TAG, "session end: " + context.getClass().getSimpleName());
	}
}
