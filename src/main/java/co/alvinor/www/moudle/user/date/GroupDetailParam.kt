/*
 * Names a group by id together with a timestamp; both are nullable and read-only.
 */
package co.alvinor.www.moudle.user.date

class GroupDetailParam(
    val group_id: String?,
    val timestamp: String?
)
