/*
 * Sets a view's height from the screen's height-to-width ratio. initRatio gives taller screens a
 * larger height in dp, while initRatioMap picks the height from dimension resources. Both read the
 * display metrics of the Activity's window and write straight into the view's existing
 * LayoutParams, so the view must already have params.
 */
package com.syvara.core.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.syvara.core.R;

/**
 * 适配辅助类
 */
public class DpUtils {

    /**
     * Example: a 1080x2340 screen gives 2.1667, which meets 2.1, so the height is 150 dp;
     * 1080x1920 gives 1.78, which falls to the 1.7 band and gets 20 dp. The bands are tested from
     * the top down.
     */
    public static void initRatio(Activity mContext, View mView)
    {
        WindowManager windowManager =  (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        // The cast to double comes before the division; integer division would cut 2.1667 down to
        // 2.
        double ratio = (double) dm.heightPixels / dm.widthPixels;
        Log.e("ratio",String.valueOf(ratio));
        if(ratio >= 2.1)
        {
            mView.getLayoutParams().height=dp2px(mContext,150);

        }
        else if(ratio >= 2.0)
        {
            mView.getLayoutParams().height=dp2px(mContext,80);

        }
        else if(ratio >= 1.9)
        {
            mView.getLayoutParams().height=dp2px(mContext,60);

        }
        else if(ratio >= 1.8)
        {
            mView.getLayoutParams().height=dp2px(mContext,40);

        }
        else if(ratio >= 1.7)
        {
            mView.getLayoutParams().height=dp2px(mContext,20);
        }
        else
        {
            // Screens with a ratio below 1.7 get zero height.
            mView.getLayoutParams().height=dp2px(mContext,0);

        }

    }

    public static void initRatioMap(Activity mContext, View mView)
    {
        WindowManager windowManager =  (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        double ratio = (double) dm.heightPixels / dm.widthPixels;
        Log.e("ratio",String.valueOf(ratio));
        if(ratio >= 2.1)
        {
            // getDimension returns pixels, and the int cast drops the fraction.
            mView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dp_120);

        }
        else if(ratio >= 2.05)
        {
            // A ratio of 2.05 or more gives dp_120, a ratio from 2.0 up to 2.05 gives dp_220, and
            // every ratio below 2.0 gives dp_260.
            mView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dp_120);

        }
        else if(ratio >= 2.0)
        {
            mView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dp_220);

        }
        else if(ratio >= 1.9)
        {
            mView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dp_260);

        }
        else if(ratio >= 1.8)
        {
            mView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dp_260);

        }
        else if(ratio >= 1.7)
        {
            mView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dp_260);
        }
        else
        {
            mView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.dp_260);

        }

    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 150 dp at density 2.75 gives
        // 412.5 + 0.5, which becomes 413 px.
        return (int) (dpValue * scale + 0.5f);
    }



}
