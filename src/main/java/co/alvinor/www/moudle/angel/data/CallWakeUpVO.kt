/*
 * Mutable holder for a wake-up entry. Its data properties start null, while check and isFocus
 * start false.
 */
package co.alvinor.www.moudle.angel.data

class CallWakeUpVO {


    var portrait: String? = null
    var nickname: String? = null
    var gender: String? = null
    var age: Int? = null
    var birthday: String? = null
    var nameSpelling: String? = null
    var information: String? = null
    var userFriendStatus: String? = null
    var status: Int? = null
    var wakePhone: String? = null
    var dawnUserCoverWakeNum: String? = null
    var wakeId: String? = null
    var userId: String? = null
    var isWake: String?=null
    var wakeTime: String? = null
    /**
     * check is inferred as a non-null Boolean, so unlike the properties above it can never hold
     * null.
     */
    var check = false
    var isFocus: Boolean =false


}
