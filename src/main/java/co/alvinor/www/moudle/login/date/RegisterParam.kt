/*
 * Holds nullable phone, verify_code and a Long timestamp, matching LoginCodeParam.
 */
package co.alvinor.www.moudle.login.date

class RegisterParam(
        val phone: String?,
        val verify_code: String?,
        val timestamp: Long?
)
