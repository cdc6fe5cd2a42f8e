package co.alvinor.www.date

/**
 *关注好友租 删除好友的参数
 */
class DeleteFriendIdParam(val friend_id: String?, val user_id: String?, val timestamp: Long?)
