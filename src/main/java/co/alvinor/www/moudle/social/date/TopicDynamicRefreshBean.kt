package co.alvinor.www.moudle.social.date

/**
 * The code is a non-null Int, so every refresh event must carry one of the values listed below.
 */
class TopicDynamicRefreshBean(
    //不用数字了   话题就  0  艾特我的就  1  系统通知就  2  私信就  3反正后面标了  后面数字不变
    var int:Int
) {
}
