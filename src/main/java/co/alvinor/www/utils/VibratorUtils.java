package co.alvinor.www.utils;

import android.content.Context;
import android.os.Vibrator;

import io.rong.imkit.RongContext;

public class VibratorUtils {

    /**
     * @param pattern an array of longs of times for which to turn the vibrator on or off.
     * @param repeat the index into pattern at which to repeat, or -1 if you don't want to repeat.
     */
    public static void startVibrator(Context context, long[] pattern, int repeat){
        // The vibrator service is taken from the RongContext instance.
        Vibrator vibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // Any running pattern is stopped first. With repeat at 0 or above, the new pattern loops
        // until cancelVibrator is called.
        vibrator.cancel();
        vibrator.vibrate(pattern, repeat);
    }

    public static void cancelVibrator(Context context){
        Vibrator vibrator = (Vibrator) RongContext.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }
}
