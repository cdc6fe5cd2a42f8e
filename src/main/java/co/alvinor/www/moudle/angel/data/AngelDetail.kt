/*
 * Holds one angel's details in mutable properties that all start null, so every reader must handle
 * null.
 */
package co.alvinor.www.moudle.angel.data

class AngelDetail {
    var angelUserId: String? = null
    var wakeNum: String? = null
    var wakeTotalMileage: String? = null
    var isAcceptWake: String? = null
    var getThankNum: String? = null
    var angelThankId: String? = null
    var angelNumber: String? = null
    var angelId: String? = null
    var portrait: String? = null
    var nickname: String? = null
    var gender: Int? = null
    var life: String? = null

    /**
     * This wake time is a list of strings, while AngelVO and the other holders keep wakeTime as a
     * single string.
     */
    var wakeTime: List<String>?=null
    var isStopWake: String? = null
    var wakeStartTime: String? = null
    var wakeEndTime: String? = null
    var lifeDate: String? = null
}
