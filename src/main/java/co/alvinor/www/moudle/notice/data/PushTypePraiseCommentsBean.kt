/*
 * Pairs a push type code with its data as a PushPraiseCommentsBean.
 */
package co.alvinor.www.moudle.notice.data

class PushTypePraiseCommentsBean {
        var push_type: Int? = null
        var data: PushPraiseCommentsBean? = null
}
