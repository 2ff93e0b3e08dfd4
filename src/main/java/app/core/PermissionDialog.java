/*
 * Alert dialog with a title, a message and OK and Cancel buttons, built from the info_dialog_a
 * layout, which reports taps to a PermissionDialogListener. PermissionActivity uses it for the
 * all-files access request. Its views exist only after onCreate, which the first show() runs, so
 * callers must show it before filling in text and must set listener before a button can be tapped.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerio.compassflashlightvault.R;

public class PermissionDialog extends AlertDialog implements View.OnClickListener {

    public TextView messageView;
    public TextView titleView;
    public Button okButton, cancelButton;
    public PermissionDialogListener listener;
    public FrameLayout container;


    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The title is registered too but matches no case, so only the two buttons reach the
        // listener.
        switch (view.getId()) {
            case R.id.btnInfoOk:
                listener.onOk();
                break;
            case R.id.btnInfoCancle:
                listener.onCancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Clearing these flags lets the dialog's views take focus and use the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.info_dialog_a);
        okButton = findViewById(R.id.btnInfoOk);
        cancelButton = findViewById(R.id.btnInfoCancle);
        messageView = findViewById(R.id.tvInfoMessage);
        titleView = findViewById(R.id.tvInfoTitle);
        container = findViewById(R.id.flContainer);
        titleView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        LinearLayout linearLayout = findViewById(R.id.mainD);
    }


    public interface PermissionDialogListener {
        void onOk();

        void onCancel();
    }
}
