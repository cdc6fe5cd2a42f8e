/*
 * Holds one like notice: the liker's name and portrait, the liked target's id, and the dynamic's
 * details. praType alone is a non-null Int that starts at 0, and every other property starts null.
 */
package co.alvinor.www.moudle.notice.data

class PraiseNoticeVO {

    var praId: String? = null
    /**
     * 目标ID（动态ID、评论ID）
     */
    var praContId: String? = null
    /**
     * 用户ID
     */
    var praUserId: String? = null
    /**
     * 点赞类型
     */
    var praType: Int = 0
    /**
     * 点赞时间
     */
    var createTime: String? = null
    /**
     *头像地址
     */
    var uPortrait: String? = null
    /**
     * 名称
     */
    var uNickname: String? = null

    var title: String? = null

    var comCont: String? = null

    var dynId: String? = null
    var dynCont: String? = null
    var dynUrl: String? = null
    var dynCategory: String? = null
}
