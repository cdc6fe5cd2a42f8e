package co.alvinor.www.date

/**
 *查询该用户手机号
 */
class PhoneParam(val phone: String?, val timestamp: Long?)
