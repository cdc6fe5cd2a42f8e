/*
 * Wraps a message body. SystemNoticeVO.mesCont holds one of these.
 */
package co.alvinor.www.moudle.notice.data

class MessageContent {
    var body: String? = null
}
