/*
 * Wraps the shared six-digit entry with a hint line inserted as child 0 and a next button inserted
 * at index 2. That places the button after the cell row, now child 1, and before the keypad rows.
 * The completed password and taps on next both go to one optional listener. setHintText and
 * setNextText return this for chaining.
 */
package co.alvinor.www.moudle.views.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

/**
 * Full-screen pay password entry (activity_pay_password): a hint above the six-digit entry and a
 * "next" button below it.
 */
public class MyPayPassView extends BasePassView {

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onNext();
    }

    private final TextView hint;
    private final Button next;
    /**
     * May stay null; each callback checks it first.
     */
    private OnPayClickListener listener;

    public MyPayPassView(Context context) {
        this(context, null);
    }

    public MyPayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hint = new TextView(context);
        addView(hint, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        next = new Button(context);
        next.setOnClickListener(v -> {
            if (listener != null) listener.onNext();
        });
        // Index 2 is counted after the hint insert: 0 hint, 1 cells, 2 this button.
        addView(next, 2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public MyPayPassView setHintText(String text) {
        hint.setText(text);
        return this;
    }

    public MyPayPassView setNextText(String text) {
        next.setText(text);
        return this;
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    @Override
    void onPassComplete(String passContent) {
        if (listener != null) listener.onPassFinish(passContent);
    }
}
