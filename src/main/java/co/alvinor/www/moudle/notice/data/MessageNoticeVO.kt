/*
 * Holds a named message type code with its record count.
 */
package co.alvinor.www.moudle.notice.data

class MessageNoticeVO {

    /**
     * 名称
     */
    var name: String? = null
    /**
     * 消息类型
     */
    var type: Int? = null
    /**
     * 记录数量
     */
    var number: Int? = null
}
