/*
 * Bundles a group's title, ids, portrait and a Long timestamp.
 */
package co.alvinor.www.moudle.user.date

class GroupParam (
    val title: String?,
    val ids: String?,
    val portrait: String?,
    val timestamp: Long?
)
