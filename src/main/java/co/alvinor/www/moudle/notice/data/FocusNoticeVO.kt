/*
 * Holds one follow record: the user's portrait and name with the follow id, user id, friend id,
 * status and remarks, all as nullable strings.
 */
package co.alvinor.www.moudle.notice.data

class FocusNoticeVO {

    /**
     * 头像地址
     */
    var uPortrait: String? = null
    /**
     * 名称
     */
    var uNickname: String? = null
    /**
     * Id
     */
    var ufId: String? = null
    /**
     * 用户ID
     */
    var ufUserId: String? = null
    /**
     * 关注状态
     */
    var ufStatus: String? = null
    /**
     * 备注
     */
    var ufRemarks: String? = null
    /**
     * 朋友Id
     */
    var ufFriendId: String? = null

}
