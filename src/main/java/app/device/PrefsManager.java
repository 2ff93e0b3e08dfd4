package app.device;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    public static PrefsManager instance;
    public SharedPreferences prefs;
    public PrefsManager(Context context, String str, int i) {
        this.prefs = context.getSharedPreferences(str, i);
    }

    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context, "audio_manager_plus", 0);
        }
        return instance;
    }
}
