/*
 * Identifies a user by id and phone, with a string timestamp.
 */
package co.alvinor.www.moudle.user.date

class UserDetailParam(
    val u_id: String?,
    val phone: String?,
    val timestamp: String?
)
