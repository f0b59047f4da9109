/*
 * Process-wide wrapper over one private SharedPreferences file with typed getters and setters.
 * Each put writes through a single shared Editor and commits before returning.
 */
package com.vellavik.dwzb.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储（SharedPreferences）
 *
 */

public class PrefStore {
	private static volatile PrefStore instance;
	private SharedPreferences prefs;
	Context context;
	private SharedPreferences.Editor editor;

	private PrefStore(Context context) {
		this.context = context;

		prefs = this.context.getSharedPreferences("com.jalbetec.live.setting", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * Double-checked locking on the volatile field creates a single instance. Only the first
	 * caller's context is kept, and contexts passed later are ignored.
	 */
	public static PrefStore getInstance(Context context) {
		if (instance == null) {
			synchronized (PrefStore.class) {
				if (instance == null) {
					instance = new PrefStore(context);
				}
			}
		}
		return instance;
	}

	public void putString(String key, String str) {
		editor.putString(key, str);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putInt(String key, int i) {
		editor.putInt(key, i);
		editor.commit();
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public void putBoolean(String key, boolean b) {
		editor.putBoolean(key, b);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}
}
