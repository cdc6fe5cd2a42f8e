/*
 * Group member entry; type defaults to 0 and is the only field that can change after creation.
 */
package co.alvinor.www.moudle.user.date

data class FriendVO(
    val groupId: String?,
    val userId: String?,
    val userNickname: String?,
    val userPortrait: String?,
    val groupUserType: String?,
    val groupUserNickname: String?,
    var type: Int = 0
)
