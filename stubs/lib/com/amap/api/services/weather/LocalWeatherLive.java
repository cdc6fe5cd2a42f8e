// Stand-in for the AMap search SDK (com.amap.api.services): only the members this app calls.
package com.amap.api.services.weather;

/** Live weather of one place (no fields are read by the app). */
public class LocalWeatherLive {
}
