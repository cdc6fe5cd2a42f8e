// Stand-in for the zxing-android-embedded scanner (com.journeyapps.barcodescanner): only the members this app calls.
package co.alvinor.www.utils.qrcode.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import co.alvinor.www.utils.qrcode.QRCodeUtils;

import com.google.zxing.Result;

/**
 * The scanner view. There is no camera here: a frame is handed in with {@link #decodeImage(Bitmap)},
 * decoded with zxing, and while a decode is requested (and the view is resumed) the first code
 * found goes to the callback set by {@link CaptureManager#decode()}. The torch is a flag that
 * only tells the listener.
 */
public class DecoratedBarcodeView extends FrameLayout {

    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }

    interface BarcodeCallback {
        void barcodeResult(BarcodeResult result);
    }

    private final ViewfinderView viewFinder;
    private TorchListener torchListener;
    private BarcodeCallback callback;
    private boolean resumed;

    public DecoratedBarcodeView(Context context) {
        this(context, null);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewFinder = new ViewfinderView(context);
        addView(viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewfinderView getViewFinder() {
        return viewFinder;
    }

    public void setTorchListener(TorchListener listener) {
        torchListener = listener;
    }

    public void setTorchOn() {
        if (torchListener != null) torchListener.onTorchOn();
    }

    public void setTorchOff() {
        if (torchListener != null) torchListener.onTorchOff();
    }

    /**
     * Volume down turns the torch off and volume up on; the focus and camera keys are swallowed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                setTorchOff();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                setTorchOn();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Decodes one camera frame.
     *
     * @return true if a code was found and handed to the pending decode request
     */
    public boolean decodeImage(Bitmap frame) {
        if (!resumed || callback == null) {
            return false;
        }
        Result result = QRCodeUtils.decode(frame);
        if (result == null) {
            return false;
        }
        BarcodeCallback single = callback;
        callback = null;
        single.barcodeResult(new BarcodeResult(result));
        return true;
    }

    void decodeSingle(BarcodeCallback callback) {
        this.callback = callback;
    }

    void stopDecoding() {
        callback = null;
    }

    void resume() {
        resumed = true;
    }

    void pause() {
        resumed = false;
    }
}
