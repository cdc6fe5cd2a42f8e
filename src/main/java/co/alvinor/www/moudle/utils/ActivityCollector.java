package co.alvinor.www.moudle.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the detail screens that open each other in a chain (dynamic → user → topic → ...), so the
 * chain can be cut to its newest screens.
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes the older screens so that only the two newest stay open. */
    public static void keepTwoActivity() {
        while (activities.size() > 2) {
            Activity oldest = activities.remove(0);
            if (!oldest.isFinishing()) {
                oldest.finish();
            }
        }
    }
}
