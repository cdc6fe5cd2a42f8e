/*
 * Pairs a push type code with its data, kept as a plain string.
 */
package co.alvinor.www.moudle.notice.data

class PushMessageBean {
        var push_type: Int? = null
        var data: String? = null
}
