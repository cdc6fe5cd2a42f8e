// Stand-in for the RongCloud IM kit (io.rong.imkit 2.x-4.x): only the members this app calls.
package io.rong.imkit.utilities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import io.rong.imkit.R;

/**
 * A confirm dialog showing one message with OK and Cancel. The layout given to setLayoutRes must
 * hold the ids popup_dialog_message, popup_dialog_button_ok and popup_dialog_button_cancel.
 */
public class PromptPopupDialog extends Dialog {

    private final String message;
    private int layoutRes = R.layout.rc_dialog_popup_prompt_warning;
    private OnPromptButtonClickedListener listener;

    private PromptPopupDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    public static PromptPopupDialog newInstance(Context context, String message) {
        return new PromptPopupDialog(context, message);
    }

    public PromptPopupDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public PromptPopupDialog setPromptButtonClickedListener(OnPromptButtonClickedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        ((TextView) findViewById(R.id.popup_dialog_message)).setText(message);
        findViewById(R.id.popup_dialog_button_ok).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveButtonClicked();
            }
            dismiss();
        });
        findViewById(R.id.popup_dialog_button_cancel).setOnClickListener(v -> dismiss());
    }

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }
}
