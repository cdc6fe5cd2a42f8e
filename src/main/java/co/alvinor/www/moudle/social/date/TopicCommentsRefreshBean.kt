/*
 * Carries a source tag, list positions, and comment and read counts, all nullable.
 */
package co.alvinor.www.moudle.social.date

class TopicCommentsRefreshBean(
    var from: String?,
    var positionType:Int?,
    var positionItem:Int?,
    var commentsNum:Int?,
    var readNum:Int?
) {
}
