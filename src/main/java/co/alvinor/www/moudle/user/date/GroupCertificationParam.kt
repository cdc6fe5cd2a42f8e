/*
 * Carries group id, oauth, operate type and timestamp as read-only nullable strings.
 */
package co.alvinor.www.moudle.user.date

class GroupCertificationParam(
    val group_id: String?,
    val oauth: String?,
    val operate_type: String?,
    val timestamp: String?
)
