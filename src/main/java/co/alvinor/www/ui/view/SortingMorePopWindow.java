/*
 * A two-choice drop-down menu inflated from sorting_popup_title_more. The constructor wires
 * btn_one and btn_two to the listener's onOneClick and onTwoClick, and every tap closes the
 * window. oneCheck and twoCheck recolour the buttons so the chosen one uses the accent text colour
 * and the others the shallow colour. showPopupWindow shows the menu below an anchor, or closes it
 * if it is already open.
 */
package co.alvinor.www.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import co.alvinor.www.R;
import co.alvinor.www.SealApp;

public class SortingMorePopWindow extends PopupWindow {

    private Button btnOne;
    private Button btnTwo;
    private Button btnThree;
    private View contentView;
    private OnPopWindowItemClickListener listener;

    /**
     * The layout is inflated with a null parent and sized by WRAP_CONTENT. The window is made
     * focusable and outside-touchable, so a tap outside it or the back key closes it.
     */
    @SuppressLint("InflateParams")
    public SortingMorePopWindow(Activity mContext, OnPopWindowItemClickListener listener) {
        this.listener = listener;
//        设置布局的参数
        contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.sorting_popup_title_more, null);
        setContentView(this.contentView);
        int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(mWidth);
        setHeight(mHeight);
        setFocusable(true);
        setOutsideTouchable(true);
//        刷新窗体
        update();
//        设置弹框背景透明
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
//        设置动画效果
        setAnimationStyle(R.style.AnimationMainTitleMore);
//        点击选择
        this.btnOne = contentView.findViewById(R.id.btn_one);
        // The listener call is guarded against null, and dismiss runs after it either way, so the
        // menu closes on every tap.
        this.btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOneClick();
                }
                dismiss();
            }
        });
        this.btnTwo = contentView.findViewById(R.id.btn_two);
        this.btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTwoClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Gives the first button skinColorAccentText and the others skinTextColorShallow, with colours
     * taken from the application context. Each button is null-checked before it is recoloured, and
     * twoCheck mirrors this for the second button.
     */
    public void oneCheck() {
        if (SortingMorePopWindow.this.btnOne != null) {
            SortingMorePopWindow.this.btnOne.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinColorAccentText));
        }
        if (SortingMorePopWindow.this.btnTwo != null) {
            SortingMorePopWindow.this.btnTwo.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
        if (SortingMorePopWindow.this.btnThree != null) {
            SortingMorePopWindow.this.btnThree.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
    }

    public void twoCheck() {
        if (SortingMorePopWindow.this.btnOne != null) {
            SortingMorePopWindow.this.btnOne.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
        if (SortingMorePopWindow.this.btnTwo != null) {
            SortingMorePopWindow.this.btnTwo.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinColorAccentText));
        }
        if (SortingMorePopWindow.this.btnThree != null) {
            SortingMorePopWindow.this.btnThree.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        }
    }

    //    显示PopupWindow
    public void showPopupWindow(View parent) {
        // Two calls on the same anchor open and then close the menu; it opens at offset 0,0
        // directly under parent.
        if (!this.isShowing()) {
//            以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Declares one callback for each of the two buttons the constructor wires.
     */
    public interface OnPopWindowItemClickListener {
        void onOneClick();

        void onTwoClick();
    }

}
