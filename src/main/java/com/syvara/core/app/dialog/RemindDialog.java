/*
 * Builds a one-button notice dialog from core_remind_dialog. The constructor finds the title,
 * content and confirm views, and wires the confirm button to dismiss the dialog and then call the
 * listener. The setters return this for chaining and work before or after show(), because the
 * listener is read only when the button is tapped.
 */
package com.syvara.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.syvara.core.R;

/**
 * Dialog with a title, a message and one confirm button, which closes it.
 */
public class RemindDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvConfirm;
    private OnButtonClickListener listener;

    public RemindDialog(Activity activity) {
        super(activity);
        // The feature request has to precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_remind_dialog);
        tvTitle = findViewById(R.id.core_remind_title);
        tvContent = findViewById(R.id.core_remind_content);
        tvConfirm = findViewById(R.id.core_remind_confirm);
        // The dialog is dismissed before the callback, and with no listener the button simply
        // closes it.
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickConfirm();
            }
        });
    }

    public RemindDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public RemindDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public RemindDialog setConfirmText(String confirmText) {
        tvConfirm.setText(confirmText);
        return this;
    }

    public RemindDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background leaves only the layout's background visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public interface OnButtonClickListener {
        void onClickConfirm();
    }
}
