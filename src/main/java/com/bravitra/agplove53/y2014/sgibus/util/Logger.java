/*
 * Forwards info messages unchanged to android.util.Log.i under the given tag.
 */
package com.bravitra.agplove53.y2014.sgibus.util;

import android.util.Log;

/**
 * The app's log, on Android's log.
 */
public class Logger {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
