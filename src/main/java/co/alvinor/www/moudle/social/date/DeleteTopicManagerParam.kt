/*
 * Groups three nullable, mutable string values: id, uid and timestamp.
 */
package co.alvinor.www.moudle.social.date

class DeleteTopicManagerParam(
    var id: String?,
    var uid: String?,
    var timestamp: String?
)
