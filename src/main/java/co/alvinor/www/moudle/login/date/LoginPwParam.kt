/*
 * Holds nullable phone, password and a Long timestamp value.
 */
package co.alvinor.www.moudle.login.date

class LoginPwParam(
        val phone: String?,
        val password: String?,
        val timestamp: Long?
)
