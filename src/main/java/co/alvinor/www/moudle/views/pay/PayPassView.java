/*
 * Adds a header row above the shared six-digit entry: a close mark, a title that takes the spare
 * width, and a forget-password link. Close, forget and the completed password each go to the
 * matching method of the one listener. Nothing happens while no listener is set, and the view
 * itself never closes or clears anything.
 */
package co.alvinor.www.moudle.views.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pay password pad shown in {@link PayPassDialog}: a close button and a "忘记密码" link above
 * the six-digit entry.
 */
public class PayPassView extends BasePassView {

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }

    private OnPayClickListener listener;

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout header = new LinearLayout(context);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (listener != null) listener.onPayClose();
        });
        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        TextView forget = new TextView(context);
        forget.setText("忘记密码");
        forget.setOnClickListener(v -> {
            if (listener != null) listener.onPayForget();
        });
        header.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the title fill the space between the two wrap-content links.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(forget, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Index 0 puts the header above the cell row and keypad that the base constructor has
        // already added.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    @Override
    void onPassComplete(String passContent) {
        if (listener != null) listener.onPassFinish(passContent);
    }
}
