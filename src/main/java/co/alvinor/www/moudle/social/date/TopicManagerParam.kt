/*
 * Carries a nullable id and timestamp, both as strings.
 */
package co.alvinor.www.moudle.social.date

class TopicManagerParam(var id: String?,
                        var timestamp: String?) {


}
