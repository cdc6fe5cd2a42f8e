// Stand-in for the zxing-android-embedded scanner (com.journeyapps.barcodescanner): only the members this app calls.
package co.alvinor.www.utils.qrcode.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Runs a scan on a {@link DecoratedBarcodeView} for an activity: follows its lifecycle (frames
 * are decoded only while resumed) and hands the first code found to the listener.
 */
public class CaptureManager {

    public interface OnCaptureResultListener {
        void onCaptureResult(BarcodeResult result);
    }

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private OnCaptureResultListener listener;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    /**
     * The app starts the scanner without scan options and nothing is saved across recreation, so
     * there is nothing to read.
     */
    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
    }

    public void setOnCaptureResultListener(OnCaptureResultListener listener) {
        this.listener = listener;
    }

    /**
     * Waits for one code.
     */
    public void decode() {
        barcodeView.decodeSingle(result -> {
            if (listener != null && !activity.isFinishing()) {
                listener.onCaptureResult(result);
            }
        });
    }

    public void stopDecode() {
        barcodeView.stopDecoding();
    }

    public void onResume() {
        barcodeView.resume();
    }

    public void onPause() {
        barcodeView.pause();
    }

    public void onDestroy() {
        barcodeView.stopDecoding();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * No camera permission is asked for (there is no camera), so no answer is awaited.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
