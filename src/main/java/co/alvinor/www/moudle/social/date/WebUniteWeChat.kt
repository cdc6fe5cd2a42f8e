/*
 * Holds a return code and message plus nullable, mutable prepay, nonce, sign and timestamp
 * strings.
 */
package co.alvinor.www.moudle.social.date

class WebUniteWeChat (

    var return_code:String?,
    var return_msg:String?,

    var appid:String?,
    var partnerid:String?,
    var prepayid:String?,
    var noncestr:String?,
    var sign:String?,
    var timestamp:String?,
    var trade_type:String?

)
