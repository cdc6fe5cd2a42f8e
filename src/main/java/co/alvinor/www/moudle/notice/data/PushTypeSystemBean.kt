/*
 * Pairs a push type code with its data as a PushSystemBean.
 */
package co.alvinor.www.moudle.notice.data

class PushTypeSystemBean {
        var push_type: Int? = null
        var data: PushSystemBean? = null
}
