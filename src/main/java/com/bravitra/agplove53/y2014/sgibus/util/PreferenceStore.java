/*
 * Wraps one private SharedPreferences file: reads return the stored value or the caller's default,
 * and each save writes one key.
 */
package com.bravitra.agplove53.y2014.sgibus.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its SharedPreferences.
 */
public class PreferenceStore {
	private final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		// The package name plus "_preferences" is the file the default shared preferences use, so
		// both see the same keys.
		prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void saveString(String key, String value) {
		// apply updates the in-memory value at once and writes to disk in the background.
		prefs.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void saveBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
