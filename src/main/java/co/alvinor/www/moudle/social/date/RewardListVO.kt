package co.alvinor.www.moudle.social.date

/**
 * One reward-list entry: the rewarding user, the reward time and the total. Every field defaults
 * to null.
 */
class RewardListVO {
    var gender: Int? = null //用户性别 1.男 2.女
    var nickname: String? = null //昵称
    var phone: String? = null //电话
    var portrait: String? = null //头像
    var rewardTime: String? = null //打赏时间
    var total: Int? = null // 总数
    var userFriendRemarks: String? = null //好友备注
    var userFriendStatus: String? = null //好友状态 0:否 1:是 关注
    var userId: String? = null //用户id
}
