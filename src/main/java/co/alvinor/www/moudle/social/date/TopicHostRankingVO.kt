/*
 * Holds one ranking entry: dynamic id, user id, total, portrait, nickname, fan count and status,
 * all as nullable strings.
 */
package co.alvinor.www.moudle.social.date

class TopicHostRankingVO {
    var  conDynId: String? = null//主贴id
    var  conUserId: String? = null
    var  conTotalNum: String? = null
    var  uPortrait: String? = null
    var  uNickname: String? = null
    var  uFansNumber: String? = null
    var  ufStatus: String? = null
}
