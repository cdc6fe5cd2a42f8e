package co.alvinor.www.moudle.views.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Bottom dialog holding a {@link PayPassView}. It shows itself when built; callers set the pad's
 * listener through {@link #getPayViewPass()} and dismiss it from there.
 */
public class PayPassDialog extends Dialog {

    private final PayPassView payViewPass;

    public PayPassDialog(Activity activity) {
        super(activity);
        payViewPass = new PayPassView(activity);
        setContentView(payViewPass);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    public PayPassView getPayViewPass() {
        return payViewPass;
    }
}
