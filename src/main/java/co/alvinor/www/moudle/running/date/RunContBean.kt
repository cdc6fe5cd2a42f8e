/*
 * A Serializable data class pairing nullable lists of image strings and CoordinateBean values.
 */
package co.alvinor.www.moudle.running.date

import java.io.Serializable

data class RunContBean(
    var image: List<String>?,
    var coordinate: List<CoordinateBean>?
):Serializable
