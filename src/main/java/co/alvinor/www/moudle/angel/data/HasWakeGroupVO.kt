/*
 * Holds one flag as nullable text, so callers compare strings, not booleans.
 */
package co.alvinor.www.moudle.angel.data

class HasWakeGroupVO {
    var isHaveGroup: String? = null
}
