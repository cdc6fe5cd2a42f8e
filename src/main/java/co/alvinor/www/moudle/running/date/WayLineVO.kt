/*
 * Mutable holder pairing an optional string with a selection flag that starts false.
 */
package co.alvinor.www.moudle.running.date

class WayLineVO(
        var string: String? = null,
        var check:Boolean = false   //是否被选中
)
