/*
 * Holds one read-only URL, which is null when the object is constructed.
 */
package co.alvinor.www.moudle.running.date

/**
 * 转发成绩
 *
 */
class ForwardDataVO {
    val url: String? = null
}
