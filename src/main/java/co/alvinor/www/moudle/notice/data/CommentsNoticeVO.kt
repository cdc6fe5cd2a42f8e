/*
 * Holds one comment notice. It links the commenter's name and portrait to the comment id, the
 * parent id, the target id, the comment type and the dynamic the comment belongs to.
 */
package co.alvinor.www.moudle.notice.data

class CommentsNoticeVO {

    /**
     * 头像地址
     */
    var uPortrait: String? = null
    /**
     * 名称
     */
    var uNickname: String? = null
    /**
     * id
     */
    var comId: String? = null
    /**
     * 用户ID
     */
    var comUserId: String? = null
    /**
     * 所属父级Id
     */
    var comParentId: String? = null
    /**
     * 目标Id
     */
    var comTragetId: String? = null
    /**
     * 评论类型
     */
    var comType: String? = null
    /**
     * 动态Id
     */
    var comDynId: String? = null
    /**
     * 创建时间
     */
    var createTime: String? = null

    var title: String? = null
    var dynUrl: String? = null
    var dynCont: String? = null
    var comCont: String? = null
    /**
     * This is kept apart from comCont. Like every property here, it stays null until it is
     * assigned.
     */
    var parentComCont: String? = null
    var dynCategory: String? = null
}
