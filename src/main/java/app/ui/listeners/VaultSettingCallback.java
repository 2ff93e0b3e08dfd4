package app.ui.listeners;

import app.handler.settings.SettingsHandler;
import com.normerio.compassflashlightvault.activities.VaultSettingActivity;

/**
 * Holds the settings activity for SettingsHandler and adds no behaviour of its own.
 */
public class VaultSettingCallback implements SettingsHandler.Callback {

    public final VaultSettingActivity activity;

    public VaultSettingCallback(VaultSettingActivity activity) {
        this.activity = activity;
    }
}
