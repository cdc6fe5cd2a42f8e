/*
 * Carries a nullable id and a nullable timestamp, both kept as strings.
 */
package co.alvinor.www.moudle.social.date

class CommentDeleteParam(
    var id: String?, var timestamp: String?
)
