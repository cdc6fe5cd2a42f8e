/*
 * Pairs a push type code with its data as a PushCommentsBean.
 */
package co.alvinor.www.moudle.notice.data

class PushTypeCommemtsBean {
        var push_type: Int? = null
        var data: PushCommentsBean? = null
}
