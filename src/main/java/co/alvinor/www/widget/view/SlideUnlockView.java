package co.alvinor.www.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide to unlock: a block dragged from the left end to the right end unlocks. While the block is
 * held the block listener hears true, and false once it is let go.
 */
public class SlideUnlockView extends View {

    public interface OnUnlockListener {
        void onUnlock();
    }

    public interface OnBlockListener {
        void onBlock(boolean held);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint block = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset;
    private float downX;
    private OnUnlockListener unlockListener;
    private OnBlockListener blockListener;

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.parseColor("#55000000"));
        block.setColor(Color.WHITE);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {
        unlockListener = listener;
    }

    public void setOnBlockListener(OnBlockListener listener) {
        blockListener = listener;
    }

    private float travel() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, track);
        canvas.drawCircle(offset + r, r, r * 0.8f, block);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() > getHeight()) {
                    return false; // only the block at the left end can be taken
                }
                downX = event.getX();
                if (blockListener != null) blockListener.onBlock(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = Math.min(travel(), Math.max(0, event.getX() - downX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean unlocked = offset >= travel() && travel() > 0;
                offset = 0;
                invalidate();
                if (blockListener != null) blockListener.onBlock(false);
                if (unlocked && unlockListener != null) unlockListener.onUnlock();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
