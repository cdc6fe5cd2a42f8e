package co.alvinor.www.moudle.social.date

/**
 * Mutable holder whose fields all default to null, except is_check, which starts at zero.
 */
class DetectionHostVO {
    var tel: String?=null
    var is_check:Int=0
    var tm_examine: String?=null
    var tm_examine_refuse_reason: String?=null
    var dynamicsNum: String?=null
}
