/*
 * Holds run and user ids, start coordinates stored as Strings, and a portrait, all nullable.
 */
package co.alvinor.www.moudle.running.date

class RunningNowVO {

    var runId: String? = null

    var runUserId: String? = null

    var runStartLongitude: String? = null

    var runStartLatitude: String? = null

    var uPortrait: String? = null

}
