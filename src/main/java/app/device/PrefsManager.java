/*
 * Lazily created, process-wide holder for one private SharedPreferences file, which other screens
 * read and edit through its prefs field.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    public static PrefsManager instance;
    public SharedPreferences prefs;
    public PrefsManager(Context context, String name, int mode) {
        this.prefs = context.getSharedPreferences(name, mode);
    }

    public static PrefsManager getInstance(Context context) {
        // Only the first caller's context opens the file; later calls ignore their context and get
        // the same instance.
        if (instance == null) {
            instance = new PrefsManager(context, "audio_manager_plus", Context.MODE_PRIVATE);
        }
        return instance;
    }
}
