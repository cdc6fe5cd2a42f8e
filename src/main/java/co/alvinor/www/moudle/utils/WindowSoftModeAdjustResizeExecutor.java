/*
 * Makes an activity's content view fit the area that the soft keyboard leaves visible.
 * assistActivity attaches a global-layout listener to the first child of android.R.id.content. On
 * each layout pass, the visible display frame is measured, and when its height changed, it is
 * written into that child's height and a relayout is requested. The instance is reachable only
 * through the listener it registers.
 */
package co.alvinor.www.moudle.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowSoftModeAdjustResizeExecutor {

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    public static void assistActivity (Activity activity) {
        new WindowSoftModeAdjustResizeExecutor (activity);
    }
    /**
     * The content view must be a FrameLayout with at least one child whose params are
     * FrameLayout.LayoutParams, or the cast or the child access fails.
     */
    private WindowSoftModeAdjustResizeExecutor(Activity activity) {
        FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams)mChildOfContent.getLayoutParams();
    }
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Root height minus the difference equals usableHeightNow: root 1920 and visible 1200
            // set the height to 1200.
            frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            mChildOfContent.requestLayout();
            // The value starts at 0, so the first pass always resizes, and later passes at the
            // same height, including the one this requestLayout causes, do nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // From Lollipop on, only r.bottom is used, so the area above r.top still counts, while
        // earlier versions use the frame's own height.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ?(r.bottom - r.top) : r.bottom;
    }
}
