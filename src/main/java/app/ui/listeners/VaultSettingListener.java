package app.ui.listeners;

import app.ads.AdManager;
import com.normerio.compassflashlightvault.activities.VaultSettingActivity;

/**
 * Holds the settings activity for AdShowListener and adds no behaviour of its own.
 */
public class VaultSettingListener implements AdManager.AdInitCallback {

    public final VaultSettingActivity activity;

    public VaultSettingListener(VaultSettingActivity activity) {
        this.activity = activity;
    }
}
