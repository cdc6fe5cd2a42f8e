/*
 * Pairs a push type code with its data as a PushFocusBean.
 */
package co.alvinor.www.moudle.notice.data

class PushTypeFocusBean {
        var push_type: Int? = null
        var data: PushFocusBean? = null
}
