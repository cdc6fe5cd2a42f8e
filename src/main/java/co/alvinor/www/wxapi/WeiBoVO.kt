package co.alvinor.www.wxapi

/**
 * Weibo's answer to 2/users/show.json (the fields used at log-in); gender is "m", "f" or "n".
 */
class WeiBoVO {
    var idstr: String = ""
    var screen_name: String = ""
    var profile_image_url: String = ""
    var gender: String? = null
}
