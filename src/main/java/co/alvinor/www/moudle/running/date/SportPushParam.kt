/*
 * Holds run totals and trail points; only mileage and trail are non-nullable.
 */
package co.alvinor.www.moudle.running.date

import java.util.ArrayList

class SportPushParam(
    var life: Int?,
    var heat: Int?,
    var mileage: Double,
    var duration: Int?,
    var  step: Int?,
    var  trail: ArrayList<TrailBean>
)
