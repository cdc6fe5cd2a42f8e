/*
 * Mutable holder for a run in progress whose seven string properties all start null.
 */
package co.alvinor.www.moudle.angel.data

class AreRunningVO {
    var angelWakeId: String? = null
    var dawnUserId: String? = null
    var dawnUserPortrait: String? = null
    var dawnUserNickname: String? = null
    var wakeGroupId: String? = null
    var runStartTime: String? = null
    var runAddress: String? = null
}
