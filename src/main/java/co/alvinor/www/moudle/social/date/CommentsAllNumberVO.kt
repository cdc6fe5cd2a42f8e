/*
 * Holds a single count, num, as a nullable string rather than a number.
 */
package co.alvinor.www.moudle.social.date

class CommentsAllNumberVO {
    var num: String? = null
}
