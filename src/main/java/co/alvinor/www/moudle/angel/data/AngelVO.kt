/*
 * Mutable holder for an angel's profile in which every property starts null. Gender is a String
 * here, whereas AngelDetail keeps it as an Int.
 */
package co.alvinor.www.moudle.angel.data

class AngelVO {
    var userId: String? = null
    var angelId: String? = null
    var portrait: String? = null
    var nickname: String? = null
    var gender: String? = null
    var age: Int? = null
    var wakeTime: String? = null
    var wakeStartTime: String? = null
    var wakeEndTime: String? = null
    var u_birthday: String? = null
    var runLevel: Int? = null
    var introduction: String? = null
    var applyWakeStatus: Int? = null
}
