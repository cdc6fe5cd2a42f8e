// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): only the members this app calls.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

/** A marker added to the map, holding its options. */
public final class Marker {
    private final MarkerOptions options;
    private Animation animation;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public float getRotateAngle() {
        return 0f;
    }

    public String getTitle() {
        return options.title;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Animations are drawn by the map engine; without one there is nothing to play. */
    public void startAnimation() {
    }
}
