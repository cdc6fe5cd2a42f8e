/*
 * Models a run's full detail: title, times, totals, pace, route coordinates, the runner's profile
 * and mileage tags. Nested RunContBean and AnalysisBean objects carry extra content. One field
 * takes its value from either of two JSON keys.
 */
package co.alvinor.www.moudle.running.date

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All properties have initial values, so Kotlin generates a no-argument constructor. Gson uses it
 * when parsing, so keys missing from the JSON stay null. Implementing Serializable lets Java
 * serialization write the object.
 */
class SportDetailVO : Serializable {
     var runId: String?  = null
     var runUserId: String? = null
     var runTitle: String? = null
     var runExamine: Int? = null
     var runIntroduce: String? = null
     var runStartTime: String?  = null
     var runEndTime: String? = null
     var runTotalMileage: String? =  null
     var runTotalTime: String?  = null
     var runTotalStep: Int? = null
     var runTotalMileagePro: String? = null
     var runTotalTimePro: String?  = null
     var runTotalStepPro: String?  = null
     var runLife: String?  = null
     var runHeat: String?  = null
     var runCoverImage: String?  = null
     var distanceLongitude: Double? = null
     var distanceLatitude: Double?  = null
     var runStartLongitude: String?  = null
     var runStartLatitude: String? = null
     var runCont: RunContBean?  = null
     var distance: Double? = null
     var runPace: String?  = null
     var runStride: String?  = null
     var runCadence: String? = null
     var runStrength: String? = null
     var runType: String?  = null
     var runAnalysis: AnalysisBean?  = null
     var userWeight: Int? = null
     var userHeight: Int? = null
     /**
      * This is the only non-nullable property, and it stays false when the JSON lacks it.
      */
     var showMouth: Boolean = false
     var userId: String? = null
     var nickname: String? = null
     var portrait: String? = null
     var userFriendStatus: String? = null
     var averageSpeed: String? = null
     var averagePace: String? = null
     var mileageTag: List<MileageTagBean>? = null

    /**
     * Gson reads this from either "sgPeopleNum" or "gauntletPeopleNum", but always writes it back
     * under "sgPeopleNum".
     */
    @SerializedName(value = "sgPeopleNum", alternate = ["gauntletPeopleNum"])
    var sgPeopleNum: Int? = null

    /**
     * Lists every property except in declaration order, with sgPeopleNum placed after runHeat.
     */
    override fun toString(): String {
        return "SportDetailVO(runId=$runId, runUserId=$runUserId, runTitle=$runTitle, runExamine=$runExamine, runIntroduce=$runIntroduce, runStartTime=$runStartTime, runEndTime=$runEndTime, runTotalMileage=$runTotalMileage, runTotalTime=$runTotalTime, runTotalStep=$runTotalStep, runTotalMileagePro=$runTotalMileagePro, runTotalTimePro=$runTotalTimePro, runTotalStepPro=$runTotalStepPro, runLife=$runLife, runHeat=$runHeat, sgPeopleNum=$sgPeopleNum, runCoverImage=$runCoverImage, distanceLongitude=$distanceLongitude, distanceLatitude=$distanceLatitude, runStartLongitude=$runStartLongitude, runStartLatitude=$runStartLatitude, runCont=$runCont, distance=$distance, runPace=$runPace, runStride=$runStride, runCadence=$runCadence, runStrength=$runStrength, runType=$runType, runAnalysis=$runAnalysis, userWeight=$userWeight, userHeight=$userHeight, showMouth=$showMouth, userId=$userId, nickname=$nickname, portrait=$portrait, userFriendStatus=$userFriendStatus, averageSpeed=$averageSpeed, averagePace=$averagePace, mileageTag=$mileageTag)"
    }


}
