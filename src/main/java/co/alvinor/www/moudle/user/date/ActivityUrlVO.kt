/*
 * Mutable holder for one activity URL, null until it is set.
 */
package co.alvinor.www.moudle.user.date

class ActivityUrlVO {
    var activity_url: String? = null
}
