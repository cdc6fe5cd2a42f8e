package co.alvinor.www.date

/**
 *屏蔽好友接口参数
 */
class ShieldingFriendIdParam(val friend_id: String?, val friend_status: String?, val timestamp: Long?)
