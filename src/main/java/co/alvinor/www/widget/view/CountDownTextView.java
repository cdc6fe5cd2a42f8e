package co.alvinor.www.widget.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Get code" button that counts down after a code was sent: it shows "{prefix}N秒" each second and
 * is disabled, then shows the end text and is enabled again.
 */
public class CountDownTextView extends AppCompatTextView {
    private CountDownTimer timer;
    private boolean countDown;
    private String lastTickPrefix;
    private String lastEndText;
    private long endAt;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down millis; tickPrefix goes before the seconds left, endText is shown after. */
    public void startCountDown(final String tickPrefix, final String endText, long millis) {
        if (timer != null) {
            timer.cancel();
        }
        countDown = true;
        lastTickPrefix = tickPrefix;
        lastEndText = endText;
        endAt = SystemClock.elapsedRealtime() + millis;
        setEnabled(false);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(tickPrefix + (millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                countDown = false;
                setText(endText);
                setEnabled(true);
            }
        }.start();
    }

    /** True while a countdown runs. */
    public boolean isCountDown() {
        return countDown;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDown) {
            startCountDown(lastTickPrefix, lastEndText, Math.max(0, endAt - SystemClock.elapsedRealtime()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
