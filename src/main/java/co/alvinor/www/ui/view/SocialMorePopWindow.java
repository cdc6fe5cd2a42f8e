/*
 * A drop-down menu of three buttons inflated from social_popup_title_more and shown under an
 * anchor view. The constructor wires each button to the matching method of the listener it is
 * given, and every tap then closes the window. The setXText methods relabel buttons. oneCheck,
 * twoCheck and threeCheck mark the current choice by painting one button in the accent colour and
 * the other two in the shallow colour. showPopupWindow toggles the menu open or closed on the same
 * anchor.
 */
package co.alvinor.www.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import co.alvinor.www.R;
import co.alvinor.www.SealApp;

public class SocialMorePopWindow extends PopupWindow {

    private Button btnOne;
    private Button btnTwo;
    private Button btnThree;
    private View contentView;
    private OnPopWindowItemClickListener listener;

    /**
     * The whole window is built here. The layout is inflated with a null parent, which is why
     * InflateParams is suppressed, and WRAP_CONTENT lets the window take the measured size of its
     * buttons.
     */
    @SuppressLint("InflateParams")
    public SocialMorePopWindow(Activity mContext, OnPopWindowItemClickListener listener) {
        this.listener = listener;
//        设置布局的参数
        contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.social_popup_title_more, null);
        setContentView(this.contentView);
        int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(mWidth);
        setHeight(mHeight);
        // Being focusable and outside-touchable means a tap outside the window or the back key
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
//        刷新窗体
        update();
//        设置弹框背景透明
        ColorDrawable dw = new ColorDrawable(0);
        // A ColorDrawable with value 0 has alpha 0, so only the inflated layout's own drawing is
        // visible.
        setBackgroundDrawable(dw);
//        设置动画效果
        setAnimationStyle(R.style.AnimationMainTitleMore);
//        点击选择
        this.btnOne = contentView.findViewById(R.id.btn_one);
        this.btnTwo = contentView.findViewById(R.id.btn_two);
        this.btnThree = contentView.findViewById(R.id.btn_three);
        // The listener is optional, but dismiss always runs after the check, so a tap closes the
        // menu even when no listener was given.
        this.btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOneClick();
                }
                dismiss();
            }
        });
        this.btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTwoClick();
                }
                dismiss();
            }
        });
        this.btnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onThreeClick();
                }
                dismiss();
            }
        });
    }

    /**
     * A null or empty string is ignored, so setOneText("") keeps the label the layout already had;
     * setTwoText and setThreeText behave the same way.
     */
    public void setOneText(String oneText) {
        if (this.btnOne != null && !TextUtils.isEmpty(oneText)) {
            this.btnOne.setText(oneText);
        }
    }

    public void setTwoText(String twoText) {
        if (this.btnTwo != null && !TextUtils.isEmpty(twoText)) {
            this.btnTwo.setText(twoText);
        }
    }

    public void setThreeText(String threeText) {
        if (this.btnThree != null && !TextUtils.isEmpty(threeText)) {
            this.btnThree.setText(threeText);
        }
    }

    /**
     * Marks the first button as the chosen one: it gets skinColorAccentText and the other two get
     * skinTextColorShallow. The colours are resolved from the application context, so no Activity
     * is needed here. twoCheck and threeCheck follow the same pattern for their own button.
     */
    public void oneCheck() {
        if (SocialMorePopWindow.this.btnOne != null) {
            SocialMorePopWindow.this.btnOne.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinColorAccentText));
        }
        if (SocialMorePopWindow.this.btnTwo != null) {
            SocialMorePopWindow.this.btnTwo.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
        if (SocialMorePopWindow.this.btnThree != null) {
            SocialMorePopWindow.this.btnThree.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
    }

    public void twoCheck() {
        if (SocialMorePopWindow.this.btnOne != null) {
            SocialMorePopWindow.this.btnOne.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
        if (SocialMorePopWindow.this.btnTwo != null) {
            SocialMorePopWindow.this.btnTwo.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinColorAccentText));
        }
        if (SocialMorePopWindow.this.btnThree != null) {
            SocialMorePopWindow.this.btnThree.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
    }

    public void threeCheck() {
        if (SocialMorePopWindow.this.btnOne != null) {
            SocialMorePopWindow.this.btnOne.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
        if (SocialMorePopWindow.this.btnTwo != null) {
            SocialMorePopWindow.this.btnTwo.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
        if (SocialMorePopWindow.this.btnThree != null) {
            SocialMorePopWindow.this.btnThree.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinColorAccentText));
        }
    }

    //    显示PopupWindow
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while hidden shows the window directly under parent with no x
        // or y offset, and a call while shown closes it instead.
        if (!this.isShowing()) {
//            以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Each callback fires before the window dismisses itself.
     */
    public interface OnPopWindowItemClickListener {
        void onOneClick();

        void onTwoClick();

        void onThreeClick();
    }

}
