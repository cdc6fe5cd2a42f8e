/*
 * Describes one user found by search: profile fields, fan and post counts, and a friendship status
 * code. Every field except userFriendStatus and isAdd has a private setter, so outside code can
 * read those fields but not change them.
 */
package co.alvinor.www.moudle.user.date

class SearchUserVO {
    var userId: String? = null                                             // 用户ID
        private set
    var phone: String? = null                                                  // 用户手机号码
        private set
    var userName: String? = null                                                     // 用户姓名
        private set
    var nickname: String? = null                                                 // 用户昵称
        private set
    var portrait: String? = null                                                // 用户头像
        private set
    var uFansNumber: Int? = null                                                 // 用户粉丝人数
        private set
    var ubiDynNum: Int? = null                                                  // 用户动态数
        private set
    var userFriendRemarks: String? = null                      // 用户好友备注
        private set
    var userFriendStatus: String? = null                                    // 用户好友状态 0 for OK | 1 for 正在申请中(已发出好友申请) | 2 for 已拒绝被申请(不是好友,只显示粉丝数和动态数) | 3 for 对方把你拉黑
    /**
     * Publicly settable flag that starts false and, unlike the other fields, can never be null.
     */
    var isAdd:Boolean = false


}
