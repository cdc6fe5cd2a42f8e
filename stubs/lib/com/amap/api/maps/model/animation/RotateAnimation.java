// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.animation): only the members this app calls.
package com.amap.api.maps.model.animation;

/** A rotation of a marker from one angle to another about a pivot. */
public class RotateAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;

    public RotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float pivotZ) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
    }
}
