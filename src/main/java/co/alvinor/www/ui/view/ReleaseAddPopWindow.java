/*
 * Popup with three image buttons that remembers the position and add flag passed to
 * showPopupWindow and hands them back through the listener when a button is tapped.
 * showPopupWindow stores the pair and then toggles the window, while each button handler forwards
 * the stored pair to its listener method and dismisses. The listener therefore always sees the
 * values of the latest showPopupWindow call.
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

import co.alvinor.www.R;

public class ReleaseAddPopWindow extends PopupWindow {


    /**
     * 弹出窗口点击事件接口
     */
    public interface OnPopWindowItemClickListener {
        /**
         * Each method receives the position and add flag stored by the latest showPopupWindow
         * call.
         */
        void onOneClick(int position, boolean addItem);

        void onTwoClick(int position, boolean addItem);

        void onThreeClick(int position, boolean addItem);

    }

    private View contentView;
    private OnPopWindowItemClickListener listener;
    /**
     * Stays -1 until showPopupWindow first runs; both fields are overwritten on every
     * showPopupWindow call.
     */
    private int clickPosition = -1;
    private boolean addItem = false;

    /**
     * @param context  上下文件
     * @param listener 按钮点击事件
     */
    @SuppressLint("InflateParams")
    public ReleaseAddPopWindow(Activity context, final OnPopWindowItemClickListener listener) {
        // Window setup matches DynamicMorePopWindow: wrap-content size, focusable,
        // outside-touchable, transparent background. The image views are not kept as fields, since
        // nothing restyles them after construction.
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.release_add_popup_title_more, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
        // 设置动画效果/* 自定义*/
        setAnimationStyle(R.style.AnimationMainTitleMore);

        // 点击“button1”的操作
        contentView.findViewById(R.id.img_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time rather than captured at construction, so a tap
                // uses the latest stored values; a null listener only dismisses.
                if (listener != null) {
                    listener.onOneClick(clickPosition, addItem);
                }
                dismiss();
            }
        });

        // 点击“button2”的操作
        contentView.findViewById(R.id.img_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTwoClick(clickPosition, addItem);
                }
                dismiss();
            }
        });

        // 点击“button3”的操作
        contentView.findViewById(R.id.img_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThreeClick(clickPosition, addItem);
                }
                dismiss();
            }
        });
    }

    /**
     * 显示弹出窗口
     *
     * @param parent 主页面
     */

    public void showPopupWindow(View parent, int cPosition, boolean addIt) {
        // Stored before the show-or-dismiss branch, so even a call that closes the window replaces
        // the values. Example: showPopupWindow(anchor, 3, true) followed by a tap on img_two calls
        // onTwoClick(3, true).
        clickPosition = cPosition;
        this.addItem = addIt;

        if (!(this.isShowing())) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);

        } else {
            this.dismiss();
        }
    }

}
