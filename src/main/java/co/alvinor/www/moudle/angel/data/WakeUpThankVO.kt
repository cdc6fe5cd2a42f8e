/*
 * Records one thank entry between a user and an angel, with the user's profile; all values are
 * nullable text.
 */
package co.alvinor.www.moudle.angel.data

class WakeUpThankVO{
    var userId:String?=null

    var angelId:String? = null

    var thankDate:String? = null

    var thankNum:String? = null

    var userPortrait:String? = null

    var userNickname:String? = null

    var userGender:String? = null
}
