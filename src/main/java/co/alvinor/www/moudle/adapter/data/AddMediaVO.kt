/*
 * A plain mutable holder that pairs an optional media url with an isAdd flag.
 */
package co.alvinor.www.moudle.adapter.data

class AddMediaVO(
        var url: String?,
        var isAdd: Boolean
)
