/*
 * Carries a non-null pair of list positions and a stop flag.
 */
package co.alvinor.www.moudle.social.date

class WakeGroupStopBean(
    var positionType:Int,
    var positionItem:Int,
    var isStop:Boolean
) {
}
