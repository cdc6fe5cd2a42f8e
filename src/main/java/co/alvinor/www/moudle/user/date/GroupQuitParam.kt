/*
 * Names a group, the user leaving it, and a string timestamp.
 */
package co.alvinor.www.moudle.user.date

class GroupQuitParam(
    val group_id: String?,
    val quit_user_id: String?,
    val timestamp: String?
)
