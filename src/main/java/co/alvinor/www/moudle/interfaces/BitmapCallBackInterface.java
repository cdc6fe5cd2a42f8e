/*
 * Callback contract with one method that hands back an Android Bitmap.
 */
package co.alvinor.www.moudle.interfaces;

import android.graphics.Bitmap;

public interface BitmapCallBackInterface {
    void backBitmap(Bitmap bitmap);
}
