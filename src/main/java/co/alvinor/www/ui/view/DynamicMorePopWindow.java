/*
 * Drop-down menu popup with three text buttons: the constructor inflates the layout and wires each
 * button to call its matching listener method and then dismiss the window. oneCheck, twoCheck and
 * threeCheck recolour all three buttons so one shows the accent colour, hideBtnTwo and
 * updataCollectionTxt adjust the second button, and showPopupWindow toggles the window under an
 * anchor view. The button fields are only filled in the constructor, so the other methods rely on
 * it having run.
 */
package co.alvinor.www.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.alvinor.www.R;
import co.alvinor.www.SealApp;

public class DynamicMorePopWindow extends PopupWindow {


    /**
     * 弹出窗口点击事件接口
     */
    public interface OnPopWindowItemClickListener {
        /**
         * Called from the button click handlers; each tap calls at most one of these methods, just
         * before the window is dismissed.
         */
        void onOneClick();

        void onTwoClick();

        void onThreeClick();

    }

    /**
     * Root of the inflated layout; the three buttons are looked up inside it.
     */
    private View contentView;
    private OnPopWindowItemClickListener listener;
    /**
     * Set once in the constructor and kept so the check and label methods can restyle the buttons
     * later.
     */
    private TextView btnOne, btnTwo, btnThree;

    /**
     * @param context  上下文件
     * @param listener 按钮点击事件
     */
    @SuppressLint("InflateParams")
    public DynamicMorePopWindow(Activity context, final OnPopWindowItemClickListener listener) {
        // The layout is inflated with a null parent, so its root layout params are not applied;
        // width and height are instead set on the window itself as WRAP_CONTENT.
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.dynamic_popup_title_more, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a touch outside the window close it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置动画效果/* 自定义*/
        setAnimationStyle(R.style.AnimationMainTitleMore);

        // 点击“button1”的操作
        btnOne = contentView.findViewById(R.id.btn_one);
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed: the tap then only dismisses the window.
                if (listener != null) {
                    listener.onOneClick();
                }
                dismiss();
            }
        });

        // 点击“button2”的操作
        btnTwo = contentView.findViewById(R.id.btn_two);
        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTwoClick();
                }
                // Dismiss runs after the callback, so the window is still showing while the
                // callback executes.
                dismiss();
            }
        });

        // 点击“button3”的操作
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
    }

    /**
     * Only the view's visibility changes; GONE also removes its space, so the wrapped window
     * shrinks to the other two buttons.
     */
    public void hideBtnTwo(){
        btnTwo.setVisibility(View.GONE);
    }

    /**
     * Accents the first button and resets the other two to the shallow text colour. Each check
     * method sets all three buttons, so the last call decides the highlight, e.g. oneCheck then
     * threeCheck leaves only btnThree accented. Colours come from the application context, not the
     * constructor's Activity.
     */
    public void oneCheck() {
        if (btnOne != null)
            btnOne.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinColorAccentText));
        if (btnTwo != null)
            btnTwo.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        if (btnThree != null)
            btnThree.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
    }

    /**
     * Same pattern as oneCheck, with the accent on the second button.
     */
    public void twoCheck() {
        if (btnOne != null)
            btnOne.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        if (btnTwo != null)
            btnTwo.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinColorAccentText));
        if (btnThree != null)
            btnThree.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
    }

    /**
     * Same pattern as oneCheck, with the accent on the third button.
     */
    public void threeCheck() {
        if (btnOne != null)
            btnOne.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        if (btnTwo != null)
            btnTwo.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinTextColorShallow));
        if (btnThree != null)
            btnThree.setTextColor(ContextCompat.getColor(SealApp.getApplication(), R.color.skinColorAccentText));
    }

    /**
     * Swaps the second button's label: true shows 取消收藏 (remove from favourites), false shows 收藏
     * (favourite). Only the text changes; a tap still calls onTwoClick.
     */
    public void updataCollectionTxt(boolean isCollection){
        if(isCollection){
            btnTwo.setText("取消收藏");
        }else{
            btnTwo.setText("收藏");
        }
    }

    /**
     * 显示弹出窗口
     *
     * @param parent 主页面
     */

    public void showPopupWindow(View parent) {

        // Acts as a toggle: a call while the window is showing dismisses it instead, so two calls
        // in a row open and then close it. When shown, the window hangs below parent with zero x
        // and y offset.
        if (!(this.isShowing())) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);

        } else {
            this.dismiss();
        }
    }
}
