/*
 * Builds a two-button confirmation dialog from layout core_confirm_dialog. The constructor looks
 * up the four text views once, and each button click calls dismiss() and then the matching
 * callback of the registered OnClickButtonListener. The setters only change view text, visibility,
 * gravity or the listener, so they can be called before or after show(). The listener field is
 * read at click time, so a later setOnClickButtonListener replaces an earlier one. onCreate clears
 * the window background so only the layout's own background shows.
 */
package com.syvara.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvara.core.R;

/**
 * Dialog with an optional title, a message and two buttons. Either button closes the dialog and
 * then tells the listener which one was pressed.
 */
public class ConfirmDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvLeft;
    private final TextView tvRight;
    private OnClickButtonListener listener;

    public ConfirmDialog(Activity activity) {
        super(activity);
        // Window features must be requested before any content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_confirm_dialog);
        tvTitle = findViewById(R.id.core_confirm_title);
        tvContent = findViewById(R.id.core_confirm_content);
        tvLeft = findViewById(R.id.core_confirm_left);
        tvRight = findViewById(R.id.core_confirm_right);
        // The dialog is dismissed before the callback runs, and with no listener set the button
        // only closes it; the right button below follows the same order.
        tvLeft.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickButtonLeft();
            }
        });
        tvRight.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickButtonRight();
            }
        });
    }

    /** An empty title hides the title line. */
    public void setTitle(String title) {
        tvTitle.setText(title);
        // TextUtils.isEmpty is true for both null and "", so either value hides the title line.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * Shows the content with the first occurrence of spanString as a link that calls the
     * listener (the dialog stays open).
     */
    public void setSpannableContent(String content, String spanString, final SpannableStringListener spanListener) {
        SpannableString text = new SpannableString(content);
        // A null or empty spanString skips the lookup, which keeps "" from matching at index 0 as
        // a zero-length span. Example: content "Read the terms now" with spanString "terms" gives
        // start 9, and the span covers indexes 9 to 14.
        int start = TextUtils.isEmpty(spanString) ? -1 : content.indexOf(spanString);
        // When spanString is not found, start stays -1 and the content is shown as plain text.
        if (start >= 0) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (spanListener != null) {
                        spanListener.onClickSpannable();
                    }
                }
            }, start, start + spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(text);
        // The ClickableSpan only receives taps when the TextView has LinkMovementMethod. It is set
        // even when no span was added.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setButtonText(String leftText, String rightText) {
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
    }

    public void setButtonText(int leftTextId, int rightTextId) {
        tvLeft.setText(leftTextId);
        tvRight.setText(rightTextId);
    }

    /**
     * @param attribute 1: notice style, the content is left-aligned; anything else: centred
     */
    public void setAttribute(int attribute) {
        tvContent.setGravity(attribute == 1 ? Gravity.START : Gravity.CENTER);
    }

    public void setOnClickButtonListener(OnClickButtonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // The default dialog window background is replaced with a transparent one, so the
            // layout's own background defines what is visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Both callbacks run after the dialog has already been dismissed.
     */
    public interface OnClickButtonListener {
        void onClickButtonLeft();

        void onClickButtonRight();
    }

    /** Called when the highlighted part of the content is tapped. */
    public interface SpannableStringListener {
        void onClickSpannable();
    }
}
