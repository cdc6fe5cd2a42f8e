package co.alvinor.www.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvara.core.photo.photopicker.OnPhotoPickListener;

/**
 * Bottom sheet for choosing photos: "拍照" (system camera; the photo returns to the screen as
 * request 1201, extra "image_path") and "从相册选择" (up to totalPhoto pictures, returned to the
 * listener), then "取消".
 */
public class SelectPhotoOnlyPop {
    protected final Activity activity;
    protected final OnPhotoPickListener listener;
    private boolean showCamera = true;
    private boolean showPhotos = true;
    private int totalPhoto = 1;
    private PopupWindow popupWindow;

    public SelectPhotoOnlyPop(Activity activity, OnPhotoPickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Whether the camera row is offered (default true). */
    public void isShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /** Whether the album row is offered (default true). */
    public void isShowPhotos(boolean showPhotos) {
        this.showPhotos = showPhotos;
    }

    public int getTotalPhoto() {
        return totalPhoto;
    }

    /** Most pictures one album pick returns. */
    public void setTotalPhoto(int totalPhoto) {
        this.totalPhoto = totalPhoto;
    }

    /** Shows the sheet at the bottom of the window that holds parent. */
    public void showAtLocation(View parent) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        addRows(content);
        addRow(content, "取消", null);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** The rows above "取消". */
    protected void addRows(LinearLayout content) {
        if (showCamera) {
            addRow(content, "拍照", new Runnable() {
                @Override
                public void run() {
                    PhotoPickFragment.get(activity).takePhoto();
                }
            });
        }
        if (showPhotos) {
            addRow(content, "从相册选择", new Runnable() {
                @Override
                public void run() {
                    PhotoPickFragment.get(activity).pickPhotos(listener, totalPhoto);
                }
            });
        }
    }

    protected void addRow(LinearLayout content, String text, final Runnable action) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        row.setPadding(0, padding, 0, padding);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
