/*
 * Carries group id, group user id, type and timestamp as read-only nullable strings.
 */
package co.alvinor.www.moudle.user.date

class GroupManagerParam(
    val group_id: String?,
    val group_user_id: String?,
    val type: String?,
    val timestamp: String?
)
