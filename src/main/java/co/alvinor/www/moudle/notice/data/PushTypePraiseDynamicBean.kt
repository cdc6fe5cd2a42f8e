/*
 * Pairs a push type code with its data as a PushPraiseDynamicBean.
 */
package co.alvinor.www.moudle.notice.data

class PushTypePraiseDynamicBean {
        var push_type: Int? = null
        var data: PushPraiseDynamicBean? = null
}
