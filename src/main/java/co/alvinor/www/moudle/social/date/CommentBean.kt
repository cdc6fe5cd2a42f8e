/*
 * Pairs a contId with a contName, and both may be null.
 */
package co.alvinor.www.moudle.social.date

class CommentBean(
    var contId: String?,
    var contName: String?
)
