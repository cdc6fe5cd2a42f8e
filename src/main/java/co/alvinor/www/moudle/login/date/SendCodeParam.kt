/*
 * Holds only a nullable phone and a Long timestamp value.
 */
package co.alvinor.www.moudle.login.date

class SendCodeParam(
       val phone: String?,
       val timestamp: Long?
)
