// Stand-in for the zxing-android-embedded scanner (com.journeyapps.barcodescanner): only the members this app calls.
package co.alvinor.www.utils.qrcode.barcodescanner;

import com.google.zxing.Result;

/**
 * A decoded code; toString() is its text.
 */
public class BarcodeResult {

    private final Result result;

    public BarcodeResult(Result result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return result.getText();
    }
}
