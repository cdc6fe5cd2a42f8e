/*
 * Pairs an integer image resource ID with a display name.
 */
package co.alvinor.www.moudle.running.date

class ShareWayToBean(var imgResId: Int, var name: String)
