/*
 * Pairs a display name with an integer image resource reference.
 */
package co.alvinor.www.moudle.running.date

class ShareChannelVO(var name: String, var img: Int)
