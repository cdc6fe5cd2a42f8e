package co.alvinor.www.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * One line of input with "取消" and "确定". On "确定" the listener gets the field; the dialog closes
 * when it answers true.
 */
public class SimpleInputDialog extends DialogFragment {

    public interface InputDialogListener {
        boolean onConfirmClicked(EditText input);
    }

    private String inputHint;
    private InputDialogListener listener;

    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
    }

    public void setInputDialogListener(InputDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(requireContext());
        input.setHint(inputHint);
        input.setSingleLine(true);
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // Set after show, so that a false answer keeps the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener == null || listener.onConfirmClicked(input)) {
                dismiss();
            }
        }));
        return dialog;
    }
}
