/*
 * Payment fields totalFee and orderNum, both strings defaulting to empty.
 */
package co.alvinor.www.date

/**
 * 支付 接口所需要的参数
 */
class UnitePayVo{
    var totalFee: String = ""
    var orderNum: String = ""
}
