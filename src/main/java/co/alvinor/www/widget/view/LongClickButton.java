package co.alvinor.www.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that repeats an action while it is held down (every 30 ms) and reports the release.
 */
public class LongClickButton extends AppCompatButton {
    private static final long INTERVAL = 30;

    /** The repeated action and the release. */
    public interface LongClickRepeatListener {
        void repeatAction();

        void stopAction();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LongClickRepeatListener listener;
    private boolean pressed;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (pressed && listener != null) {
                listener.repeatAction();
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public LongClickButton(Context context) {
        super(context);
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLongClickRepeatListener(LongClickRepeatListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                handler.post(repeat);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    handler.removeCallbacks(repeat);
                    if (listener != null) {
                        listener.stopAction();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
