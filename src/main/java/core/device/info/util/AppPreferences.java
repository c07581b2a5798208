/*
 * Opens a private SharedPreferences file under a fixed name and keeps one Editor from it. Writes
 * through editor take effect only after commit or apply.
 */
package core.device.info.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. PrefManager extends this, so the boost_time that BoostActivity
 * writes through PrefManager is the value the home screen reads through this class.
 */
public class AppPreferences {
    private static final String FILE_NAME = "device_info_prefs";

    public static AppPreferences instance;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Each instance gets its own editor, so edits made in one are invisible to another until
        // committed.
        editor = preferences.edit();
    }
}
