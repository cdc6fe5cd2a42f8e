package co.alvinor.www.date

/**
 *用户关注（或取消关注）好友接口
 */
class FriendIdParam(val friend_id: String?, val content: String?, val timestamp: Long?)
