/*
 * Holds one collection notice: who collected which dynamic and when, plus the dynamic's title,
 * content, URL and category. Every property is a nullable var that starts at null.
 */
package co.alvinor.www.moudle.notice.data

class CollectionNoticeVO {

    /**
     * 收藏ID
     */
    var collId: String? = null
    /**
     * 动态ID
     */
    var collDynId: String? = null
    /**
     * 用户ID
     */
    var collUserId: String? = null
    /**
     * 收藏时间
     */
    var createTime: String? = null
    /**
     * 头像地址
     */
    var uPortrait: String? = null
    /**
     * 名称
     */
    var uNickname: String? = null
    var title: String? = null
    var dynCont: String? = null
    var dynUrl: String? = null
    var dynCategory: String? = null
}
