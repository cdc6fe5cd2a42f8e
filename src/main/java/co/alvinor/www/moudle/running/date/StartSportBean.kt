/*
 * Holds one nullable runId, which stays null until assigned.
 */
package co.alvinor.www.moudle.running.date

class StartSportBean {
    var runId: String? = null
}
