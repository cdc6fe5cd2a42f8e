/*
 * Same fields as LoginCodeParam, except the timestamp is a String.
 */
package co.alvinor.www.moudle.login.date

class LoginCodeParam2(
        val phone: String?,
        val verify_code: String?,
        val timestamp: String?
)
