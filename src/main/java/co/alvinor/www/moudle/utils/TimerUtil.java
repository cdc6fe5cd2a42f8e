/*
 * Converts between second counts and "HH:mm:ss" text, drives a TextView countdown, and derives
 * pace, speed and two formula values from a time and a mileage. countdown writes through textTime
 * both before starting and on each tick, and toPaceNum parses the text that toPace builds. The
 * class keeps no state of its own.
 */
package co.alvinor.www.moudle.utils;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.syvara.core.utils.StringFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerUtil {


    public static void countdown(final TextView textView, int h, int m, int s) {
        Log.e("countdown", "h" + h + "m" + m + "s" + s);
        // Out-of-range parts become 0 rather than being clamped, while 60 seconds and 60 minutes
        // still pass, so 0, 60, 60 counts down from 3660 s.
        if (s > 60||s<0) {
            s = 0;
        }
        if (m > 60||m<0) {
            m = 0;
        }
        if (h > 24||h<0) {
            h = 0;
        }
        // The product is computed in int before widening to long, and with h at most 24 it stays
        // within int range (86,400,000 ms).
        long second = h * 1000 * 60 * 60;
        second = second + m * 1000 * 60;
        second = second + s * 1000;

        // Shows the starting value before the timer begins ticking.
        textView.setText(textTime(second / 1000));
        // The timer ticks every second, and onFinish sets no text, so the view keeps whatever the
        // last tick wrote.
        CountDownTimer countDownTimer = new CountDownTimer(second, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(textTime(millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * For example, "01:02:03" gives 3600 + 120 + 3 = 3723. Extra parts are ignored, and any
     * failure, such as null, fewer than three parts or non-digits, returns 0.
     */
    public static long timeText(String time) {
        try {
            String[] times = time.split(":");
            long hour = Long.parseLong(times[0]);
            long min = Long.parseLong(times[1]);
            long s = Long.parseLong(times[2]);
            long h = hour * 60 * 60;
            h = h + min * 60;
            h = h + s;
            return h;
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Each part is padded to two digits. 3723 gives "01:02:03", and hours are not capped, so
     * 360000 gives "100:00:00".
     */
    public static String textTime(long time) {
        StringBuilder timeText = new StringBuilder();
        long s = time % 60;
        long m;

        long h = (time - s) / 60 / 60;
        m = ((time - s) / 60) - h * 60;


        if (h < 10) {
            timeText.append("0");
            timeText.append(h);
            timeText.append(":");
        } else {
            timeText.append(h);
            timeText.append(":");
        }
        if (m < 10) {
            timeText.append("0");
            timeText.append(m);
            timeText.append(":");
        } else {
            timeText.append(m);
            timeText.append(":");
        }
        if (s < 10) {
            timeText.append("0");
            timeText.append(s);
        } else {
            timeText.append(s);
        }


        return timeText.toString();
    }
    //秒转小时
    public static String textHours(long time) {
        // 5400 s is 1.5 hours before StringFormat formats it.
        return  StringFormat.twoDecimalFormat(time / 60.0 / 60.0);
    }

    /**
     * 配速
     */
    public static String toPace(long time, double mileage) {
        // For example, time 1500 and mileage 5000 give r = 300, which becomes "5'00\"".
        if (time == 0 || mileage == 0.0) return "0'00\"";
        // Gives seconds per 1000 units of mileage, truncated to an int.
        int r = (int) (time / (mileage / 1000));
        int m = r / 60;
        // Paces over 100 minutes show as zero, the same as empty input.
        if (m > 100) return "0'00\"";
        int s = r % 60;
        return m + "'" + (s < 10 ? "0" + s : s) + "\"";

    }

    public static String toSpeed(long time, double mileage) {
        if (time == 0 || mileage == 0.0) return "0.0";

        // Mileage per unit of time, returned as unrounded double text.
        return (mileage / time) + "";

    }

    /**
     * 5'07" becomes "5.07" and then "5.070", which gives 5.07, so the seconds sit in the
     * hundredths place and are not a decimal fraction of a minute.
     */
    public static Double toPaceNum(long time, double mileage) {
        String paceStr = toPace(time, mileage);
        paceStr = paceStr.replace("'", ".");
        paceStr = paceStr.replace("\"", "0");
        return Double.valueOf(paceStr);
    }

    //------------时间转日期
    public static String timesToData(String timesamp) {

        // timesamp is read as seconds since the epoch. Integer.parseInt limits it to int range,
        // and the 1000L factor keeps the millisecond product in long.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        long time = Long.valueOf(timesamp).longValue();
        int times = Integer.parseInt(timesamp);
        String date = sdf.format(new Date(times * 1000L));
        return date;


    }
public static  double getLife(long time,double mileage){
    if(!(mileage>0))
    {
        return 0;
    }
    // Time 600 and mileage 1000 give (25 + 1) / 4 = 6.5. Results are capped at 36, and the check
    // above also returns 0 for NaN mileage.
    double life=(25+(time*mileage/600000.0))/4;
    if(life<36)
    {
        return life;
    }else {
        return 36;
    }


}
public static  double getLife36(double life){
        // For example, life 100 gives 36 - 3600 * 0.000046 = 35.8344. Any result below 5 is
        // returned as 0.
        double life2=36-(36*life)*0.000046;

        if(life2<5)
        {
            return 0;
        }else {
            return life2;
        }


}
}
