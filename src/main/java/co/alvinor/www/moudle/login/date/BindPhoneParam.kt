/*
 * Holds nullable openid, phone, verify_code and String timestamp values.
 */
package co.alvinor.www.moudle.login.date

class BindPhoneParam(
    val openid: String?,
    val phone: String?,
    val verify_code: String?,
    val timestamp: String?
)
