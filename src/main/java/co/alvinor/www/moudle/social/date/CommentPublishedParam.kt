/*
 * Groups six nullable strings, among them content, device and comment_id.
 */
package co.alvinor.www.moudle.social.date

class CommentPublishedParam(
    var dyn_id: String?,
    var type: String?,
    var content: String?,
    var device: String?,
    var comment_id: String?,
    var timestamp: String?
)
