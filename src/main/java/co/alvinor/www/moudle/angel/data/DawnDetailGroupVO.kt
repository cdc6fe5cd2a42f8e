/*
 * Mutable holder for a user's group detail whose fourteen string properties all start null.
 */
package co.alvinor.www.moudle.angel.data

class  DawnDetailGroupVO {

    var userId: String? = null
    var userPortrait: String? = null
    var userNickname: String? = null
    var userGender: String? = null
    var userCoverWakeNum: String? = null
    var userRunLevel: String? = null
    var userRunLevelIcon: String? = null
    var wakeSelfTime: String? = null
    var wakeSelfAngelId: String? = null
    /**
     * Flags, levels and counts here are strings rather than Booleans or Ints, so callers work with
     * text values.
     */
    var dawnIsStopWake: String? = null

    var angelStatus: String? = null
    var selfAngelId: String? = null
    var angelWakeStatus: String? = null
    var wakeGroupId: String? = null


}
