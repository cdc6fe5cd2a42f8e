/*
 * Holds nullable dynamicCode, password, phone and a String timestamp value.
 */
package co.alvinor.www.moudle.login.date

class LoginTestParam(
        val dynamicCode: String?,
        val password: String?,
        val phone: String?,
        val timestamp: String?
)
