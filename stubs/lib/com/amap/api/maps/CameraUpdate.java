// Stand-in for the AMap 3D map SDK (com.amap.api.maps): only the members this app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** One camera change, made by {@link CameraUpdateFactory} and applied by {@link AMap}. */
public final class CameraUpdate {
    final Float zoom;
    final LatLng target;
    final LatLngBounds bounds;

    CameraUpdate(Float zoom, LatLng target, LatLngBounds bounds) {
        this.zoom = zoom;
        this.target = target;
        this.bounds = bounds;
    }
}
