package co.alvinor.www.moudle.user.date

/**
 * @description 申请加入群聊参数
 */
class GroupJoinParam(
    val group_id: String?,
    val join_user_id: String?,
    val timestamp: String?
)
