package co.alvinor.www.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with "取消" and "确定"; the listener hears which one was tapped, then the dialog
 * closes. Built through {@link Builder}.
 */
public class CommonDialog extends DialogFragment {

    public interface OnDialogButtonClickListener {
        void onPositiveClick(android.view.View v, Bundle dialogArgs);

        void onNegativeClick(android.view.View v, Bundle dialogArgs);
    }

    private String contentMessage;
    private OnDialogButtonClickListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(contentMessage)
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.onNegativeClick(null, getArguments());
                    }
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        listener.onPositiveClick(null, getArguments());
                    }
                })
                .create();
    }

    public static class Builder {
        private String contentMessage;
        private OnDialogButtonClickListener listener;

        public Builder setContentMessage(String contentMessage) {
            this.contentMessage = contentMessage;
            return this;
        }

        public Builder setDialogButtonClickListener(OnDialogButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            dialog.contentMessage = contentMessage;
            dialog.listener = listener;
            return dialog;
        }
    }
}
