/*
 * Holds one flat record that mixes gauntlet fields, run fields, user fields and distance values,
 * all as mutable properties. Most fields are nullable and start null, but a few use non-null
 * defaults instead. It implements Serializable, so Java serialization also writes the nested
 * runCont.
 */
package co.alvinor.www.moudle.running.date

import java.io.Serializable

class RunJoinLineVO : Serializable {
    var gauntletCreateTime: String? = null
    var gauntletExamine: Int? = null
    var gauntletId: String? = null
    var gauntletLineType: String? = null
    var gauntletPeopleNum: Int? = null
    var gauntletPraiseId: String? = null
    var gauntletPresentation: String? = null
    var gauntletRoadType: String? = null
    var gauntletRoadUrl: String? = null
    var gauntletRunId: String? = null
    /**
     * gauntletRunNum is a non-null Int that defaults to 0, so an unset value reads as 0 rather
     * than null.
     */
    var gauntletRunNum: Int = 0
    var gauntletRunPraiseNum: String? = null
    var gauntletTitle: String? = null
    var gauntletUrl: String? = null
    var gauntletUserId: String? = null
    var nickname: String? = null
    var portrait: String? = null
    /**
     * Java serialization of this object also serializes this nested RunContBean, which is itself
     * Serializable.
     */
    var runCont: RunContBean? = null
    var runEndTime: String? = null
    var runId: String? = null
    var runIntroduce: String? = null
    var runLife: String? = null
    var runStartLatitude: String? = null
    var runStartLongitude: String? = null
    var runStartTime: String? = null
    var runTitle: String? = null
    var runTotalMileage: String? = null
    var runTotalMileagePro: String? = null
    var runTotalStep: String? = null
    var runTotalStepPro: String? = null
    var runTotalTime: String? = null
    var runTotalTimePro: String? = null
    var runUserId: String? = null
    var uId: String? = null
    var ufStatus: String? = null
    var distance: String? = null
    /**
     * distanceLatitude and distanceLongitude are non-null Doubles starting at 0.0, so an unset
     * position reads the same as a real 0.0.
     */
    var distanceLatitude: Double = 0.toDouble()
    var distanceLongitude: Double = 0.toDouble()
    /**
     * isFocus defaults to false rather than null.
     */
    var isFocus: Boolean = false
}
