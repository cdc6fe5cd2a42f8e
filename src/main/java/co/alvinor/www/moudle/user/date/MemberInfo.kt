package co.alvinor.www.moudle.user.date

/**
 * A picker row: the user, the index letter the list is sorted and grouped by ("A".."Z", or "#"),
 * and whether the user is already in the group (such rows cannot be ticked).
 */
class MemberInfo(val userInfo: UserCheckInfo) {
    var letter: String = ""
    var isGroupMember: Boolean = false
}
