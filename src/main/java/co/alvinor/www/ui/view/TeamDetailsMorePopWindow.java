/*
 * Builds a drop-down popup menu of four buttons inflated from one layout, for a screen that passes
 * in an Activity and a click listener. The first three buttons report to the listener and then
 * close the popup, while the fourth only closes it. setPopText relabels the buttons and hides the
 * third one when its label is empty. showPopupWindow toggles the popup under an anchor view, so
 * two calls in a row open it and then close it.
 */
package co.alvinor.www.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import co.alvinor.www.R;

/**
 * 存在群聊的popupWindow
 */
public class TeamDetailsMorePopWindow extends PopupWindow {

    private View contentView;
    /**
     * May be null; each click handler checks it before calling, so the buttons still close the
     * popup when no listener is given.
     */
    private OnPopWindowItemClickListener listener;
    private Button btnOne;
    private Button btnTwo;
    private Button btnThree;
    private Button btnFour;

    @SuppressLint("InflateParams")
    public TeamDetailsMorePopWindow(final Activity context, OnPopWindowItemClickListener listener) {
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.team_details_popup_title_more, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the popup, or the back key,
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // A fully transparent background lets the inflated layout's own look show around the
        // buttons.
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

        btnThree = contentView.findViewById(R.id.btn_three);
        btnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThreeClick();
                }
                dismiss();
            }
        });

        // The fourth button has no callback on the listener and acts only as a cancel that closes
        // the popup.
        btnFour = contentView.findViewById(R.id.btn_four);
        btnFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setPopText(String one, String two, String three, String four) {
        if (btnOne != null) {
            btnOne.setText(one);
        }

        if (btnTwo != null) {
            btnTwo.setText(two);
        }

        if (btnThree != null) {
            // An empty or null third label hides the button with GONE, so it takes no space; a
            // non-empty one makes it visible again, so one instance can be relabelled between
            // uses. The other labels are set as given, even when empty.
            if (TextUtils.isEmpty(three)) {
                btnThree.setVisibility(View.GONE);
            } else {
                btnThree.setVisibility(View.VISIBLE);
                btnThree.setText(three);
            }
        }

        if (btnFour != null) {
            btnFour.setText(four);
        }
    }

    /**
     * When hidden, the popup opens directly below the anchor with no offset; when already showing,
     * the call closes it instead.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }


    public interface OnPopWindowItemClickListener {
        void onOneClick();

        void onTwoClick();

        void onThreeClick();
    }
}
