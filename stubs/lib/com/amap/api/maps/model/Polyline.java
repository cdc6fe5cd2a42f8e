// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model): only the members this app calls.
package com.amap.api.maps.model;

/** A line added to the map, holding its options. */
public final class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
