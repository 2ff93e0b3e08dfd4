package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.util.CryptoHelper;
import com.normerio.compassflashlightvault.activities.ChangeDirActivity;

public class ChangeDirSettingsListener implements DialogInterface.OnClickListener {
    public final ChangeDirActivity activity;

    public ChangeDirSettingsListener(ChangeDirActivity activity_) {
        this.activity = activity_;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.returnedFromSettings = 1;
        Intent it = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(CryptoHelper.newBuilder("package:").append(activity.getPackageName()).toString()));
        it.addCategory("android.intent.category.DEFAULT");
        activity.keepAlive = true;
        activity.startActivityForResult(it, 1112);
        dialogInterface.dismiss();
    }
}
