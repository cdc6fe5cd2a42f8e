/*
 * Pairs a group's id with its title, and equality compares both fields.
 */
package co.alvinor.www.moudle.user.date

data class GroupVO(
    val group_id: String?,
    val title: String?
)
