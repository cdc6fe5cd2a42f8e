package co.alvinor.www.moudle.running.date

import java.util.ArrayList

/**
 * Data class: equality and copy cover all six fields. Only loc is non-null.
 */
data class MemberVo(
    var dis:Int?,
    var user_id:Int?,//    member_list
    var loc:ArrayList<Double>,//    member_list
    var nickname:String?,//    member_list 会员昵称
    var portrait:String?,//    member_list 会员头像
    var duration:Int?,//    member_list 跑步时长

)
