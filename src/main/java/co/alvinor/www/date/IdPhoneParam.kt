package co.alvinor.www.date

/**
 *后台获取头像和用户信息接口
 */
class IdPhoneParam(val u_id:String?,val phone:String?,val timestamp: Long?)
