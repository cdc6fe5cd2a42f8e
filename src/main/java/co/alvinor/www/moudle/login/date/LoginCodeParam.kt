/*
 * Holds nullable phone, verify_code and a Long timestamp value.
 */
package co.alvinor.www.moudle.login.date

class LoginCodeParam(
        val phone: String?,
        val verify_code: String?,
        val timestamp: Long?
)
