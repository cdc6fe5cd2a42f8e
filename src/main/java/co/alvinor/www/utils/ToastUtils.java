/*
 * Shows toast messages from the application context, taking the text from an error code, a string
 * resource or a plain string, and every path drops empty text. Below Android P, one static toast
 * is reused across both error and plain calls, while from P on each call makes a new toast.
 */
package co.alvinor.www.utils;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import co.alvinor.www.SealApp;
import co.alvinor.www.common.ErrorCode;

public class ToastUtils {

    /**
     * Once created, its duration stays fixed because later calls only change its text, so a
     * long-duration request can show a short toast.
     */
    private static Toast lastToast;

    public static void showErrorToast(ErrorCode code){
        String msg = code.getMessage();
        if(TextUtils.isEmpty(msg)){
            return;
        }
        // Reusing one toast replaces the visible text instead of queueing another toast. From P on,
        // this path makes a fresh toast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Toast.makeText(SealApp.getApplication(), msg, Toast.LENGTH_SHORT).show();
            return;
        }
        if(lastToast != null){
            lastToast.setText(msg);
        }else {
            lastToast = Toast.makeText(SealApp.getApplication(), msg, Toast.LENGTH_SHORT);
        }
        lastToast.show();
    }

    /**
     * Turns the numeric code into an ErrorCode before showing its message.
     */
    public static void showErrorToast(int code){
        showErrorToast(ErrorCode.fromCode(code));
    }

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId, int duration) {
        // An unknown resource id makes getString throw.
        String tmpTxt = SealApp.getApplication().getResources().getString(resId);
        showToast(tmpTxt, duration);
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Toast.makeText(SealApp.getApplication(), msg, duration).show();
        } else {
            if (lastToast != null) {
                lastToast.setText(msg);
            } else {
                lastToast = Toast.makeText(SealApp.getApplication(), msg, duration);
            }
            lastToast.show();
        }
    }
}
