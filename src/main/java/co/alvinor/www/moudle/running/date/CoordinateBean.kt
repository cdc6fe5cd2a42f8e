/*
 * Serializable point with nullable latitude, longitude and an integer kilometre value.
 */
package co.alvinor.www.moudle.running.date

import java.io.Serializable

data class CoordinateBean(
        var lat: Double?,
        var lng: Double?,
        var kilometre: Int?
) : Serializable
