/*
 * Holds nullable type, openid, unionid, nickname, gender, portrait and String timestamp values.
 */
package co.alvinor.www.moudle.login.date

class LoginOpenIdParam(
       val type: String?,
       val openid: String?,
        val unionid: String?,
       val nickname: String?,
        val gender: String?,
        val  portrait: String?,
        val timestamp: String?
)
