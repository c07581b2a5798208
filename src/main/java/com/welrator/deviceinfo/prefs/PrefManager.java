/*
 * Adds only a constructor and a static instance slot to AppPreferences, so it reads and writes the
 * same preferences file.
 */
package com.welrator.deviceinfo.prefs;

import android.content.Context;

import core.device.info.util.AppPreferences;

/**
 * BoostActivity's handle on the app's preferences file, which AppPreferences opens.
 */
public class PrefManager extends AppPreferences {
    public static PrefManager instance;

    public PrefManager(Context context) {
        super(context);
    }
}
