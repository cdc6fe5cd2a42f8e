// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.animation): only the members this app calls.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

/** Plain holder of a marker animation's timing. */
public class Animation {
    private long duration;
    private Interpolator interpolator;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
