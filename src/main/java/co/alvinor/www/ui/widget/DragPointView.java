/*
 * Styles itself in the constructor as a red pill with white 10 sp text. onTouchEvent follows one
 * gesture. Down records the finger's raw screen position, move shifts the view by the finger's
 * offset from it, and up either hides the view and notifies or snaps it back. downX and downY
 * carry the start point from down to every move.
 */
package co.alvinor.www.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red round unread number that can be dragged with a finger. Let go farther than
 * {@link #DRAG_OUT_DP} dp from where it sits, it disappears and the OnDragListencer is told;
 * let go nearer, it goes back.
 */
public class DragPointView extends AppCompatTextView {

    public interface OnDragListencer {
        void onDragOut();
    }

    /**
     * Compared in pixels after dp(): at density 2 the limit is 120 px.
     */
    private static final int DRAG_OUT_DP = 60;

    private OnDragListencer dragListencer;
    private float downX;
    private float downY;

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        // Half the 18 dp minimum height, so a one-digit badge is a circle and longer text gets
        // round ends.
        background.setCornerRadius(dp(9));
        background.setColor(Color.RED);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) dp(18));
        setMinHeight((int) dp(18));
        setPadding((int) dp(4), 0, (int) dp(4), 0);
    }

    public void setDragListencer(OnDragListencer listener) {
        dragListencer = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view's own coordinates shift with
                // the translation it applies, which would skew the offset.
                downX = event.getRawX();
                downY = event.getRawY();
                // Keeps a scrolling or tab parent from taking over the gesture mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on down makes the following move and up events come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                // Translation (90, 120) px gives a distance of 150, beyond 120 at density 2, so
                // the badge is dragged out; (60, 80) gives 100, so it snaps back.
                boolean out = Math.hypot(getTranslationX(), getTranslationY()) > dp(DRAG_OUT_DP);
                // Reset before hiding, so the badge sits in place if it is shown again.
                setTranslationX(0);
                setTranslationY(0);
                if (out) {
                    setVisibility(GONE);
                    if (dragListencer != null) {
                        dragListencer.onDragOut();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only snaps back and never counts as a drag-out.
                setTranslationX(0);
                setTranslationY(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
