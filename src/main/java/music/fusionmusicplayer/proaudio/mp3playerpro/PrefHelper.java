/*
 * Static helpers that read and write typed values in the default SharedPreferences of
 * BaseApplication.appContext, under the key names defined here. The preferences are looked up on
 * every call, so these work from any class once that context has been set.
 */
package music.fusionmusicplayer.proaudio.mp3playerpro;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static reads and writes of the default SharedPreferences of BaseApplication.appContext.
 */
public class PrefHelper {

    /**
     * These strings are the keys under which values are stored; renaming one makes earlier saved
     * values unreachable.
     */
    public static final String PREF_KEY_SUFFLE_MODE = "suffle_mode";
    public static final String PREF_THEME_POSITION = "theme_position";
    public static final String PREF_KEY_SOUNDCLOUD_ACTIVATION = "soundcloud_activation";
    public static final String PREF_KEY_LAST_FOLDER = "last_folder";
    public static final String PREF_KEY_IS_TIMER_START = "is_timer_start";
    public static final String PREF_KEY_TOTAL_SLEEP_TIME = "total_sleep_time";
    public static final String PREF_KEY_ELAPSED_SLEEP_TIME = "elapsed_sleep_time";

    /**
     * If BaseApplication.appContext is still null, this lookup fails.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.appContext);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        // apply() updates the in-memory value at once, so a following get sees it, while the disk
        // write happens in the background.
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
