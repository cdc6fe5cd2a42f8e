/*
 * Carries a group id, the nickname to set and a string timestamp.
 */
package co.alvinor.www.moudle.user.date

class GroupNickNameParam(
    val group_id: String?,
    val nickname: String?,
    val timestamp: String?
)
