/*
 * Custom alert dialog with a title, a message, an optional embedded view and OK/Cancel buttons,
 * which reports taps to an InfoActionListener. Its views are looked up in onCreate, which runs on
 * the first show(), so callers must show the dialog before setting text or calling the helpers.
 * setCustomView and hideCancelButton swallow exceptions, so calling them too early has no effect,
 * while setMessage needs messageView to exist.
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

public class InfoDialog extends AlertDialog implements View.OnClickListener {

    public TextView messageView;
    public TextView titleView;
    public Button okButton, cancelButton;
    public InfoActionListener listener;
    public FrameLayout container;
    public Context context;


    public InfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id. The title is registered too but matches no case, so a title tap
        // does nothing. listener must be set before a button can be tapped.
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
        // Clearing these flags lets views inside the dialog take focus and bring up the soft
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(R.layout.info_dialog);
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


    public void setCustomView(View view) {
        try {
            // Replaces whatever the container held, so only the last view passed in remains.
            container.removeAllViews();
            container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideCancelButton() {
        try {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            cancelButton.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
        }
    }


    public void setMessage(String msg) {
        messageView.setText(msg);
        messageView.setVisibility(View.VISIBLE);
    }

    public interface InfoActionListener {
        void onOk();

        void onCancel();
    }

    public interface InfoMessageListener {
        void onMessage(String msg);

        void onDismiss();
    }
}
