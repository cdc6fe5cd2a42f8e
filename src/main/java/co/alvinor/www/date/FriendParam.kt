package co.alvinor.www.date

/**
 *好友、关注租
 */
class FriendParam(val attention: String?, val timestamp: String?, val operate_type: String?)
