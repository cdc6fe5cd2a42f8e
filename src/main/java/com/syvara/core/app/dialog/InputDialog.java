/*
 * Builds a text-entry dialog from core_input_dialog. The constructor finds the title, the edit
 * field and two buttons, and wires each button to dismiss the dialog before calling the listener.
 * The setters return this, so they can be chained before show(). The right button reads the field
 * only at the moment of the click.
 */
package com.syvara.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.syvara.core.R;

/**
 * Dialog with a title, a one-line text field and two buttons. Either button closes the dialog;
 * the right one hands over the trimmed text.
 */
public class InputDialog extends Dialog {

    private final TextView tvTitle;
    private final EditText edtInput;
    private final TextView tvLeft;
    private final TextView tvRight;
    private OnClickButtonListener listener;

    public InputDialog(Activity activity) {
        super(activity);
        // The window feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_input_dialog);
        tvTitle = findViewById(R.id.core_input_title);
        edtInput = findViewById(R.id.core_input_edit);
        tvLeft = findViewById(R.id.core_input_left);
        tvRight = findViewById(R.id.core_input_right);
        tvLeft.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickButtonLeft();
            }
        });
        tvRight.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The text is trimmed at click time; for example "  abc " arrives as "abc". The
                // field is not cleared, so showing the same instance again still holds the earlier
                // text.
                listener.onClickButtonRight(edtInput.getText().toString().trim());
            }
        });
    }

    public InputDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public InputDialog setButtonText(int leftTextId, int rightTextId) {
        tvLeft.setText(leftTextId);
        tvRight.setText(rightTextId);
        return this;
    }

    public InputDialog setOnClickButtonListener(OnClickButtonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's background be the visible surface.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public interface OnClickButtonListener {
        void onClickButtonLeft();

        /** @param input the text entered, trimmed */
        void onClickButtonRight(String input);
    }
}
