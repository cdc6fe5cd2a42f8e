/*
 * Builds a two-button drop-down popup menu from its own layout, and each button notifies the
 * optional listener and then closes the popup. setOneText relabels the first button, and
 * showPopupWindow toggles the popup relative to an anchor view. The private oneCheck and twoCheck
 * swap an accent and a shallow text colour between the two buttons to mark one of them as
 * selected.
 */
package co.alvinor.www.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import co.alvinor.www.R;
import co.alvinor.www.SealApp;

/**
 * 分组下主题的popupWindow
 */
public class TopicDownMorePopWindow extends PopupWindow {

    private View contentView;
    /**
     * May be null; both click handlers check it, so the popup still closes on a tap without one.
     */
    private OnPopWindowItemClickListener listener;
    private Button btnOne;
    private Button btnTwo;

    @SuppressLint("InflateParams")
    public TopicDownMorePopWindow(final Activity context, OnPopWindowItemClickListener listener) {
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.topic_down_popup_title_more, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside-touchable lets a tap outside the popup, or the back key, close
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // A transparent background leaves the layout's own appearance visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationMainTitleMore);

        btnOne = contentView.findViewById(R.id.btn_one);
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOneClick();
                }
                dismiss();
            }
        });

        btnTwo = contentView.findViewById(R.id.btn_two);
        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTwoClick();
                }
                dismiss();
            }
        });
    }

    public void setOneText(String text) {
        if (btnOne != null) {
            btnOne.setText(text);
        }
    }

    /**
     * Marks the first button as selected with the accent colour and the second with the shallow
     * colour. Both colours are resolved through the application context from SealApp, not through
     * the Activity given to the constructor.
     */
    private void oneCheck() {
        if (btnOne != null) {
            btnOne.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinColorAccentText));
        }
        if (btnTwo != null) {
            btnTwo.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
    }

    /**
     * Does the reverse of oneCheck: the second button gets the accent colour and the first gets
     * the shallow one.
     */
    private void twoCheck() {
        if (btnOne != null) {
            btnOne.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
        if (btnTwo != null) {
            btnTwo.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinColorAccentText));
        }
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // Opens 400 pixels higher than a plain drop-down position under the anchor; if the
            // popup is already showing, the call closes it instead.
            showAsDropDown(parent, 0, -400);
        } else {
            this.dismiss();
        }
    }


    public interface OnPopWindowItemClickListener {
        void onOneClick();

        void onTwoClick();
    }
}
