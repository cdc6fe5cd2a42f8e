package co.alvinor.www.wxapi

/**
 * WeChat's answer to sns/oauth2/access_token (the fields used at log-in).
 */
class WeChatVO {
    var openid: String = ""
    var access_token: String = ""
    var unionid: String? = null
}
