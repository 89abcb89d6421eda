package com.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an outside analytics service (not rebuilt here): it only logs the pause and resume
 * calls that the app makes.
 */
public final class a {

	public static void a(Context context) {
		Log.d("analytics", "pause " + context.getClass().getName());
	}

	public static void b(Context context) {
		Log.d("analytics", "resume " + context.getClass().getName());
	}
}
