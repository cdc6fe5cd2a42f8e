/*
 * Carries one run's distance, time, step count, track coordinates, string list and mileage tags;
 * every field is nullable.
 */
package co.alvinor.www.moudle.running.date

import com.amap.api.maps.model.LatLng

import java.util.ArrayList

class SportDataBean(
    var runId: String?,
    var allDistance: Double?,
    var time: Long?,
    var mStepDetector: Int?,
    var trackList: ArrayList<LatLng>?,
    var lifeList: ArrayList<String>?,
    var kmTagList: ArrayList<MileageTagBean>?
)
