/*
 * Holds a user's id, phone, nickname, portrait and cloud token, all mutable.
 */
package co.alvinor.www.moudle.user.date

class UserInfoVO(
    var userId: String?,
    var phone: String?,
    var nickname: String?,
    var portrait: String?,
    var cloud_token:String?
)
