/*
 * Holds a nullable count; NearbyMemberVO carries it as its summary.
 */
package co.alvinor.www.moudle.running.date

data class NearbyInfo(var count:Int?)
