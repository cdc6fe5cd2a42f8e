package co.alvinor.www.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tag of a choice group: its text plus its group (type), its index in the group (position) and
 * whether it is chosen (check). The screen styles it.
 */
public class CheckTagTextView extends AppCompatTextView {
    private int type;
    private int position;
    private boolean check;

    public CheckTagTextView(Context context) {
        super(context);
    }

    public CheckTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
