package co.alvinor.www.save;

import co.alvinor.www.utils.log.SLog;

import com.syvara.core.save.SaveScan;

import java.util.List;

/**
 * Submits patrol-point scans cached while offline (SPUtils "patrolPoint"; CommonSubscriber calls it
 * after the next successful request).
 * <p>
 * A leftover: nothing in this app records patrol points and no service declares an endpoint for
 * them, so the scans are only logged; CommonSubscriber then clears the cache.
 */
public class SaveModel {

    public void submitSave(List<SaveScan> scans) {
        SLog.i("SaveModel", "patrol points without an endpoint, dropped: " + scans.size());
    }
}
