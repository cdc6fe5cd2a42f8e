/*
 * Names a group, a quitting user, a type, an operate type and a timestamp.
 */
package co.alvinor.www.moudle.user.date

class GroupTransferParam(
    val group_id: String?,
    val quit_user_id: String?,
    val type: String?,
    val operate_type: String?,
    val timestamp: String?
)
