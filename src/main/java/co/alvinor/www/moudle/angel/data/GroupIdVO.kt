/*
 * Wraps a single nullable group id string, null until assigned.
 */
package co.alvinor.www.moudle.angel.data

class GroupIdVO {
    var groupId: String? = null
}
