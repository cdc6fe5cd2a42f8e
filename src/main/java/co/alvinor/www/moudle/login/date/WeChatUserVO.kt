package co.alvinor.www.moudle.login.date

/**
 * WeChat's answer to sns/userinfo (the fields used at log-in): nickname, avatar URL and sex
 * (1 male, 2 female, 0 unknown).
 */
class WeChatUserVO {
    var nickname: String = ""
    var headimgurl: String = ""
    var sex: Int = 0
}
