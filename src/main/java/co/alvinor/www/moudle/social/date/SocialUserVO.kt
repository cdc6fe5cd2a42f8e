/*
 * Carries a user's profile, friend status and praise time, each null until set.
 */
package co.alvinor.www.moudle.social.date

class SocialUserVO {
    var nickname: String? = null
        private set
    var portrait: String? = null
        private set
    /**
     * Only praiseTime can be assigned from outside the class.
     */
    var praiseTime: String? = null
    var userFriendRemarks: String? = null
        private set
    var userFriendStatus: String? = null
        private set
    var userId: String? = null
        private set
}
