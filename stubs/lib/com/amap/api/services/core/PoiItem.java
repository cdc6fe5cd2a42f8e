// Stand-in for the AMap search SDK (com.amap.api.services): only the members this app calls.
package com.amap.api.services.core;

/** One place found by a search. The stand-in search finds none. */
public class PoiItem {
    private String title;
    private String cityName;
    private String adName;
    private String snippet;

    public String getTitle() {
        return title;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getSnippet() {
        return snippet;
    }
}
