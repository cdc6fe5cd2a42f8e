/*
 * Serializable holder of lng and lat strings with a kilometre count defaulting to 0.
 */
package co.alvinor.www.moudle.running.date

import java.io.Serializable

data class TrailBean(
        var lng: String,
        var lat: String,
        var kilometre:Int=0    //公里
) : Serializable
