/*
 * Holds one system message: the sender and receiver ids, type, status, and create and update
 * times. Its content is nested as a MessageContent rather than a plain string.
 */
package co.alvinor.www.moudle.notice.data

class SystemNoticeVO {

    /**
     *  id
     */
    var mesId: String?=null
    /**
     * 用户ID
     */
    var mesUserId: String?=null
    /**
     * 接收用户ID
     */
    var mesToUserId: String?=null
    /**
     * 消息内容
     */
    var mesCont: MessageContent? = null
    /**
     * 消息类型
     */
    var mesType: String?=null

    /**
     * 消息状态
     */
    var mesStatus: String?=null

    /**
     * 创建时间
     */
    var createTime: String?=null

    /**
     * 更新时间
     */
    var updateTime: String?=null
}
