/*
 * Mutable holder for one call-wake log entry whose eight string properties all start null.
 */
package co.alvinor.www.moudle.angel.data

class CallWakeLogVO {

    var userId: String? = null
    var portrait: String? = null
    var nickname: String? = null
    var gender: String? = null
    var birthday: String? = null
    var wakeTime: String? = null
    var wakePhone: String? = null
    var dawnIsWake: String? = null


}
