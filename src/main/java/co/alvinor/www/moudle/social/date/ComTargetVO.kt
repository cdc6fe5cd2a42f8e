/*
 * Holds a nickname, portrait and userId, each null until set.
 */
package co.alvinor.www.moudle.social.date

class ComTargetVO {
    var nickname: String? = null
    var portrait: String? = null
    var userId: String? = null
}
