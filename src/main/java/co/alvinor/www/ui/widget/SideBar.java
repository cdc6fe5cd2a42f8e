/*
 * Splits its height into one equal slot per letter. onTouchEvent turns the finger's y into a slot
 * index and keeps it in choose, then invalidates. onDraw reads choose to draw that letter blue and
 * bold, so the two methods share that field. Up or cancel resets choose to -1 and hides the letter
 * view.
 */
package co.alvinor.www.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Quick index beside a letter-grouped list: the letters A-Z and "#" stacked from top to bottom.
 * Touching or dragging over a letter reports it once to the listener and shows it large in the
 * TextView given by {@link #setTextView(TextView)}; lifting the finger hides that TextView again.
 */
public class SideBar extends View {

    /**
     * The array order is the top-to-bottom order, and its 27 entries set each slot's height.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * One Paint for every letter; colour and typeface are set again for each letter in onDraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textView;
    /** Index of the letter under the finger, -1 when not touched. */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes this 12 sp, so it follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The view that shows the touched letter. */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 540 px tall bar gives 20 px per letter.
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            boolean chosen = i == choose;
            paint.setColor(chosen ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The baseline sits at 80% of the slot, with the glyph above it. The third letter's
            // baseline is at 40 + 16 = 56 px in a 540 px bar.
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * i + singleHeight * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                // INVISIBLE rather than GONE, so the letter view keeps its place in the layout.
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // y = 95 in a 540 px bar gives 95 / 540 * 27 = 4.75, so index 4, "E". The cast truncates
        // toward zero, so y = -10 (-0.5) still maps to "A", while y = -30 (-1.5) or any y past the
        // bottom falls outside the range and is ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // The index != choose check reports each letter once per pass. Because up resets choose to
        // -1, touching the same letter again reports it again.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // True for every action, so the down event claims the whole gesture for this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        /**
         * Receives the letter as a one-character string, "#" included.
         */
        void onTouchingLetterChanged(String s);
    }
}
