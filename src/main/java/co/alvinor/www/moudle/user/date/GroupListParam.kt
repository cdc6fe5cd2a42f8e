/*
 * Carries only a timestamp, as a read-only nullable string.
 */
package co.alvinor.www.moudle.user.date

class GroupListParam(
    val timestamp: String?
)
