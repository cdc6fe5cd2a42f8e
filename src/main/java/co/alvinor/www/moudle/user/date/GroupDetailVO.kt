/*
 * Mutable group record with thirteen fields that are all nullable strings. Counts such as number
 * and maxNumber, and flags such as groupIsMute, must be parsed by callers.
 */
package co.alvinor.www.moudle.user.date

class GroupDetailVO(
    var groupId: String?,
    var groupUserId: String?,
    var groupTitle: String?,
    var groupCreateTime: String?,
    var groupPortrait: String?,
    var groupStatus: String?,
    var groupIntroduce: String?,
    var groupNotice: String?,
    var groupIsMute: String?,
    var groupIsSave: String?,
    var groupOauth: String?,
    var number: String?,
    var maxNumber: String?
)
