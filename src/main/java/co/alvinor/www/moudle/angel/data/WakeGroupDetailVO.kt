/*
 * Combines an angel user's profile with one wake group's settings; all eleven properties are
 * nullable strings that start as null, including the stop and accept flags.
 */
package co.alvinor.www.moudle.angel.data

class WakeGroupDetailVO{
    var angelId:String? = null

    var angelUserId:String? = null

    var angelUserNickname:String? = null

    var angelUserPortrait:String? = null

    var angelUserGender:String? = null

    var wakeGroupId:String? = null

    var wakeGroupPeopleNum:String? = null

    var wakeGroupWakeTime:String? = null

    var wakeGroupPortrait:String? = null

    var awgIsStopWake:String? = null

    var awgIsAcceptWake:String?=null

}
