/*
 * Lists a wake group's settings; awlIsWake and awgIsStopWake are Int here, though
 * MoveWakeUpGroupVO stores the same names as String.
 */
package co.alvinor.www.moudle.angel.data

class WakeUpGroupVO{
    var awgId:String? = null

    var awgAngId:String? = null

    var awgWakeTime:String? = null

    var awgPeopleNum:String? = null

    var awlIsWake:Int? = null

    var awgIsStopWake:Int? = null

    var wakeGroupPortrait:String? = null

    var awgIsAcceptWake:String?=null
}
