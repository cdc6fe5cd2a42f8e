package co.alvinor.www.moudle.views.picturetag.UIUtils;

import android.content.Context;

/** Unit conversion for the picture-tag editor. */
public class UIUtils {

    /** dp to pixels on this screen. */
    public static float dip2Px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }
}
