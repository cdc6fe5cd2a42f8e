/*
 * Holds only a push type code, with no data field.
 */
package co.alvinor.www.moudle.notice.data

class PushMessageTypeBean {
    var push_type: Int? = null
}
