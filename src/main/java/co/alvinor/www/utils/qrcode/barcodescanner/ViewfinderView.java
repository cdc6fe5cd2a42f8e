// Stand-in for the zxing-android-embedded scanner (com.journeyapps.barcodescanner): only the members this app calls.
package co.alvinor.www.utils.qrcode.barcodescanner;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The scan frame over the preview. Offline it says so instead of inviting a scan.
 */
public class ViewfinderView extends TextView {

    public ViewfinderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void networkChange(boolean offline) {
        setText(offline ? "当前网络不可用，请检查网络！" : "");
    }
}
