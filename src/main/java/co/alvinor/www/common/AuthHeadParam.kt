package co.alvinor.www.common

/**
 * 请求头 参数
 */
class AuthHeadParam(var equipment: String?)
