/*
 * Holds one group member's ids, nickname and portrait, all nullable strings.
 */
package co.alvinor.www.moudle.user.date

data class GroupMemberVO(
        val group_id: String?,
        val user_id: String?,
        val nickname: String?,
        val user_portrait: String?
)
