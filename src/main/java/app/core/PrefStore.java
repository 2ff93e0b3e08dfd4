/*
 * Opens the SharedPreferences file with the given name and mode once, at construction, and keeps
 * it in prefs.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    public SharedPreferences prefs;
    public static PrefStore instance;


    public PrefStore(Context context, String name, int mode) {

        prefs = context.getSharedPreferences(name, mode);
    }


}
