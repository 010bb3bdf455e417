/*
 * Each getInstance call wraps the app's "airkiss" preferences file, reached through
 * Utils.getApp(), so Utils.init must have run first. The wrapper keeps no state of its own beyond
 * the SharedPreferences.
 */
package com.lanvilio.airkiss.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. A boolean commit writes synchronously; otherwise the
 * change is applied in the background.
 */
public class SPUtils {
    private static final String FILE_NAME = "airkiss";
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance() {
        return new SPUtils(Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    public void put(String key, int value) {
        // Int values are always applied asynchronously; there is no commit choice for them.
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        // Defaults to the asynchronous apply.
        put(key, value, false);
    }

    public void put(String key, String value, boolean commit) {
        save(sp.edit().putString(key, value), commit);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void remove(String key, boolean commit) {
        save(sp.edit().remove(key), commit);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            // commit blocks until the write finishes and returns whether it succeeded, which is
            // ignored here. apply returns at once.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
