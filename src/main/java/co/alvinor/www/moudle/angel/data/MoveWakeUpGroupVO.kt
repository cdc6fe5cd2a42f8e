/*
 * Describes a wake-up group together with its angel user's profile; every property is nullable
 * text, so statuses, counts and the wake time need parsing before use.
 */
package co.alvinor.www.moudle.angel.data

class MoveWakeUpGroupVO{
    var awgId:String?=null

    var awgAngId:String? = null

    var awgWakeTime:String? = null

    var awgPeopleNum:String? = null

    var awgMoveStatus:String?=null

    var awgIsStopWake:String? = null

    var groupMoveRemarks:String?=null

    var awlIsWake:String? = null

    var angelUserId:String? = null

    var angelUserPortrait:String? = null

    var angelUserNickname:String? = null

    var angelUserGender:String? = null

    var angelUserBirthday:String? = null

    var age:String? = null
}
