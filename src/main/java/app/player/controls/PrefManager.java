/*
 * Thin wrapper over one SharedPreferences file that writes booleans, longs and ints and reads ints
 * back. The constructor stores the preferences in a static field, so the most recently built
 * PrefManager decides which file every instance uses.
 */
package app.player.controls;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    public static PrefManager instance;
    public static SharedPreferences prefs;

    public PrefManager(Context context, String name, int modePrivate) {
        prefs = context.getSharedPreferences(name, modePrivate);
    }




    public int putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background; the
        // returned 0 carries no result.
        editor.apply();
        return 0;
    }
    public int putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
        return 0;
    }

    public int putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
        return 0;
    }

    public int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }
}
