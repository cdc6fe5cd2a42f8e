/*
 * Carries a group id, a mute flag and a timestamp, each a read-only nullable string.
 */
package co.alvinor.www.moudle.user.date

class GroupBannedParam(
    val group_id: String?,
    val is_mute: String?,
    val timestamp: String?
)
