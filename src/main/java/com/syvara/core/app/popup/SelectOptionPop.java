/*
 * Inflates core_select_option_pop into a full-width, wrap-height, focusable PopupWindow.
 * setOptionData builds one row per option, and show() places the popup at the bottom of the
 * anchor's window. Each row dismisses the popup and then reports its index and text to the
 * listener set at tap time. Rows exist only after setOptionData, and each call replaces them.
 */
package com.syvara.core.app.popup;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvara.core.R;

import java.util.List;

/**
 * Bottom popup listing options under a title, with a cancel row. Tapping an option closes the
 * popup and reports the option.
 */
public class SelectOptionPop extends PopupWindow {

    private final Activity activity;
    private final TextView tvTitle;
    private final LinearLayout llOptions;
    private OnOptionConfirmListener listener;

    public SelectOptionPop(Activity activity) {
        // The final true makes the popup focusable. Because the view is inflated with no parent,
        // its size comes from the width and height given here.
        super(LayoutInflater.from(activity).inflate(R.layout.core_select_option_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View content = getContentView();
        tvTitle = content.findViewById(R.id.core_option_title);
        llOptions = content.findViewById(R.id.core_option_list);
        content.findViewById(R.id.core_option_cancel).setOnClickListener(v -> dismiss());
        // With outside touches enabled, a touch outside the popup closes it.
        setOutsideTouchable(true);
    }

    public void setOptionData(String title, List<String> options) {
        tvTitle.setText(title);
        // Old rows are cleared first, so calling setOptionData again does not stack a second set.
        llOptions.removeAllViews();
        // 48 dp is converted to pixels and truncated; at density 3.0 each row is 144 px high.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                activity.getResources().getDisplayMetrics());
        for (int i = 0; i < options.size(); i++) {
            // Final copies are captured by the row's click lambda; position is the index in the
            // list passed in.
            final int position = i;
            final String option = options.get(i);
            TextView item = new TextView(activity);
            item.setText(option);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // An opaque dark grey in ARGB form.
            item.setTextColor(0xFF333333);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onOptionConfirm(position, option);
                }
            });
            llOptions.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    public void setOnOptionConfirmListener(OnOptionConfirmListener listener) {
        this.listener = listener;
    }

    /** Shows the popup along the bottom of the anchor's window. */
    public void show(View anchorView) {
        // The anchor only supplies the window to attach to; both offsets are 0.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public interface OnOptionConfirmListener {
        /**
         * @param position index of the chosen option
         * @param option   its text
         */
        void onOptionConfirm(int position, String option);
    }
}
