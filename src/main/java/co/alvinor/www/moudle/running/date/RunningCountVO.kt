/*
 * Carries a single count, held as a nullable String rather than a number.
 */
package co.alvinor.www.moudle.running.date

class RunningCountVO {
    var count: String? = null

}
