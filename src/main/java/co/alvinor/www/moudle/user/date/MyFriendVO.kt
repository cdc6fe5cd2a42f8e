/*
 * Describes one friend entry, and every field starts null. Outside code can set only nickname,
 * userFriendStatus and isMyFriend; the other fields have private setters, so from outside they can
 * only be read.
 */
package co.alvinor.www.moudle.user.date

class MyFriendVO {
    var userId: String? = null                                                              // 用户ID
        private set
    var nickname: String? = null                                                        // 用户昵称
    var portrait: String? = null                                                      // 用户头像
        private set
    var gender: Int? = null                                                        // 用户性别
        private set
    var userFriendRemarks: String? = null                           // 用户好友备注
        private set
    var userFriendStatus: String? = null                                         // 用户好友状态 0 for 申请(未处理) | 1 for 已处理 | 2 for 已拒绝
    /**
     * Public status string whose values, unlike userFriendStatus's codes, are not documented here.
     */
    var isMyFriend: String? = null
}
