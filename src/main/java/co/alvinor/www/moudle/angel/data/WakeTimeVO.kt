/*
 * Pairs user, wake group and angel ids with wake timing; the start time is text while the end time
 * and stop flag are Int.
 */
package co.alvinor.www.moudle.angel.data

/**
 *天使接唤醒VO
 */
class WakeTimeVO {
    var userId: String? = null
    var wakeTime: String? = null
    var wakeGroupId: String? = null
    var angelId: String? = null
    var angelUserId: String? = null
    var angelWakeStartTime: String? = null
    var angelWakeEndTime: Int? = null
    var angelIsStopWake: Int? = null
}
