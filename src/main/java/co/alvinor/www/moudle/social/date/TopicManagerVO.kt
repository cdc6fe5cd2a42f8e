/*
 * Holds a topic manager's profile, including phone, gender, manage type and friend status and
 * remarks, all as nullable strings.
 */
package co.alvinor.www.moudle.social.date

class TopicManagerVO {
    var userId: String? = null
    var phone: String? = null
    var nickname: String? = null
    var portrait: String? = null
    var topicManageType: String? = null
    var gender: String? = null
    var userFriendStatus: String? = null
    var userFriendRemarks: String? = null
}
