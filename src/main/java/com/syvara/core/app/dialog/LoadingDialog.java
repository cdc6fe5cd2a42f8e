/*
 * Builds a spinner dialog that only Builder can create, because the constructor is private.
 * Builder collects a message and two cancel flags. create() makes a new dialog, fills and reveals
 * the message view, and applies the flags. Each create() returns a fresh dialog that is not yet
 * shown, so the caller must show() it and later dismiss() it.
 */
package com.syvara.core.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.syvara.core.R;

/**
 * Small dialog with a spinner and an optional message, made through {@link Builder}.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
        // The feature request must come before setContentView. The background is set here because
        // the dialog's window already exists in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_loading_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both flags default to false, so the dialog stays open on back key and outside touch
         * unless the caller enables them.
         */
        private boolean cancelable = false;
        private boolean cancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /** An empty message shows the spinner alone. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** Whether the back key closes the dialog. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Whether a touch outside closes the dialog. */
        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            TextView tvMessage = dialog.findViewById(R.id.core_loading_message);
            // For a null or empty message the view is left with whatever visibility the layout
            // gives it.
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
                tvMessage.setVisibility(View.VISIBLE);
            }
            dialog.setCancelable(cancelable);
            // Dialog.setCanceledOnTouchOutside(true) also turns cancelable on. With cancelOutside
            // true and cancelable false, the back key still closes the dialog, because this call
            // runs after setCancelable.
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
