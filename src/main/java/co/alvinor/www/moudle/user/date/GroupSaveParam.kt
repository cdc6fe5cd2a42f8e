/*
 * Carries a group id, operate type, timestamp and a save flag that outside code can only read
 * through is_save().
 */
package co.alvinor.www.moudle.user.date

class GroupSaveParam(
    val group_id: String?,
    private val is_save: String?,
    val operate_type: String?,
    val timestamp: String?
) {
    fun is_save(): String? {
        return is_save
    }
}
