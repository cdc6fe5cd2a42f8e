package co.alvinor.www.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button for actions that need a long press: once the press lasts the system long-press time, an
 * action repeats at a fixed interval until release, which is then reported; a press released
 * before that is reported as too short.
 */
public class LongClickButton extends AppCompatButton {

    /** The repeated action, the release after repeating, and a too-short press. */
    public interface LongClickRepeatListener {
        void repeatAction();

        void stopAction();

        void tooShort();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LongClickRepeatListener listener;
    private long intervalTime;
    private boolean repeating;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            repeating = true;
            if (listener != null) {
                listener.repeatAction();
            }
            handler.postDelayed(this, intervalTime);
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

    /** Repeats the listener's action every intervalTime ms while held. */
    public void setLongClickRepeatListener(LongClickRepeatListener listener, long intervalTime) {
        this.listener = listener;
        this.intervalTime = intervalTime;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                repeating = false;
                handler.postDelayed(repeat, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                if (listener != null) {
                    if (repeating) {
                        listener.stopAction();
                    } else {
                        listener.tooShort();
                    }
                }
                repeating = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
