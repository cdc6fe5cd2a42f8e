/*
 * Turns a numeric result code from a server call into a toast for the user, and for two session
 * codes also calls LoginUtil.loginOut. errorCallback matches the code against fixed values in one
 * when expression. Each listed code shows its own fixed Chinese text and ignores the passed
 * message, while any other code falls back to the message. Nothing is returned and no state is
 * kept, so callers may invoke it once per failed response in any order.
 */
package co.alvinor.www.utils

object NetUtils {

    /**
     * Callers pass the code and optional text from a response. For example, 4012 shows the
     * verification-code text whatever message holds, while 2024 has no branch, so it shows the
     * message when there is one.
     */
    fun errorCallback(code:Int,message:String?){
        // apply only makes the code the receiver this for the when; the value apply returns is
        // discarded.
        code.apply {
            // Each constant appears in exactly one branch, so the order of branches does not
            // change which toast is chosen.
            when (this) {
                4000 -> ToastUtils.showToast("缺少参数")
                4001 -> ToastUtils.showToast("数据加载失败")
                4002 -> {
                    // The toast is shown before LoginUtil.loginOut is called, and 4003 follows the
                    // same two-step order for an expired cookie.
                    ToastUtils.showToast("需要登录")
                    LoginUtil.loginOut()
                }
                4003 -> {
                    ToastUtils.showToast("COKIE过期")
                    LoginUtil.loginOut()
                }
                4004 -> ToastUtils.showToast("缺少秘钥")
                4005 -> ToastUtils.showToast("秘钥错误")
                4006 -> ToastUtils.showToast("访问密钥处于禁用状态")
                4007 -> ToastUtils.showToast("访问密钥正确，但没有身份验证")
                4008 -> ToastUtils.showToast("签名错误")
                4009 -> ToastUtils.showToast("已过期")
                4010 -> ToastUtils.showToast("超出请求频率")
                4011 -> ToastUtils.showToast("内部错误")
                4012 -> ToastUtils.showToast("验证码错误或过期")
                4013 -> ToastUtils.showToast("条件错误")
                4014 -> ToastUtils.showToast("google验证码错误")
                4015 -> ToastUtils.showToast("邮件密码错误或过期")
                4016 -> ToastUtils.showToast("内部服务错误")
                4017 -> ToastUtils.showToast("请求超时")
                4018 -> ToastUtils.showToast("缺少rsa公钥")
                4019 -> ToastUtils.showToast("没有授权")
                4020 -> ToastUtils.showToast("谷歌验证码错误")
                4021 -> ToastUtils.showToast("余额不足")
                4022 -> ToastUtils.showToast("rsa公钥格式错误")
                4023 -> ToastUtils.showToast("电子邮件或谷歌必须验证其中一个")
                4024 -> ToastUtils.showToast("低于最低限额的金额")
                4025 -> ToastUtils.showToast("公共rsa重复")
                4026 -> ToastUtils.showToast("实名认证正在进行中。请稍后再试")
                4027 -> ToastUtils.showToast("订单类型不正确")
                4028 -> ToastUtils.showToast("需要实名认证")
                4029 -> ToastUtils.showToast("账号错误")
                4030 -> ToastUtils.showToast("密码错误")
                4031 -> ToastUtils.showToast("手机号已存在")
                4032 -> ToastUtils.showToast("用户已被禁用")
                4033 -> ToastUtils.showToast("手机号错误")
                4034 -> ToastUtils.showToast("平台错误")
                4035 -> ToastUtils.showToast("用户不存在")
                4036 -> ToastUtils.showToast("支付密码错误")
                4037 -> ToastUtils.showToast("app_id 错误")
                4038 -> ToastUtils.showToast("需要openid")
                4039 -> ToastUtils.showToast("openid 错误")
                // 4040 shows the same text as 4018, as do 4052 and 4054, and 4036 and 2006, so a
                // caller that must tell these cases apart has to check the code, not the toast.
                4040 -> ToastUtils.showToast("缺少rsa公钥")
                4041 -> ToastUtils.showToast("支付签名错误")
                4042 -> ToastUtils.showToast("统一下单失败")
                4043 -> ToastUtils.showToast("获取位置失败")
                4044 -> ToastUtils.showToast("创建群失败")
                4045 -> ToastUtils.showToast("解散群失败")
                4046 -> ToastUtils.showToast("加入群失败")
                4047 -> ToastUtils.showToast("退出群失败")
                4048 -> ToastUtils.showToast("需要群ID")
                // These codes are matched exactly as written, 4049 to 4053.
                4049 -> ToastUtils.showToast("获取聊天列失败")
                4050 -> ToastUtils.showToast("发送聊天信息失败")
                4051 -> ToastUtils.showToast("添加好友失败")
                4052 -> ToastUtils.showToast("获取好友列表失败")
                4053 -> ToastUtils.showToast("需要朋友ID")
                4054 -> ToastUtils.showToast("获取好友列表失败")

                4055 -> ToastUtils.showToast("您已经点赞")
                4056 -> ToastUtils.showToast("非跑步用户")
                // The 2xxx branches follow the 4xxx ones; codes in neither list, such as 3000, go
                // to else.
                2001 -> ToastUtils.showToast("用户已存在")
                2002 -> ToastUtils.showToast("用户信息不完整")
                2003 -> ToastUtils.showToast("用户注销")
                2004 -> ToastUtils.showToast("不是你的好友")
                2005 -> ToastUtils.showToast("用户余额不足")
                2006 -> ToastUtils.showToast("支付密码错误")
                2007 -> ToastUtils.showToast("支付密码已存在")
                2008 -> ToastUtils.showToast("群组不存在")
                2009 -> ToastUtils.showToast("不是群组的创建人")
                2010 -> ToastUtils.showToast("用户不存在")
                2011 -> ToastUtils.showToast("管理员最多五个")
                2012 -> ToastUtils.showToast("群内没有这个用户")
                2013 -> ToastUtils.showToast("转让群需要创建人")
                2014 -> ToastUtils.showToast("解散群组失败")
                2015 -> ToastUtils.showToast("群内用户不存在")
                2016 -> ToastUtils.showToast("编辑群组失败")
                2017 -> ToastUtils.showToast("管理员才能设置管理员")
                2018 -> ToastUtils.showToast("动态不存在")
                2019 -> ToastUtils.showToast("话题主持人错误")
                2020 -> ToastUtils.showToast("话热度不够")
                2021 -> ToastUtils.showToast("设置话题管理员需要主持人权限")
                2022 -> ToastUtils.showToast("此用户是管理员")
                2023 -> ToastUtils.showToast("此用户不是话题管理员")
                // 2024 is skipped between 2023 and 2025, so that code relies on the server
                // message.
                2025 -> ToastUtils.showToast("话题ID不存在")
                2026 -> ToastUtils.showToast("编辑动态错误")
                2027 -> ToastUtils.showToast("只有创建人才能修改动态")
                2028 -> ToastUtils.showToast("路面类型不存在")
                2029 -> ToastUtils.showToast("路线类型不存在")
                2030 -> ToastUtils.showToast("已经是天使了")
                2031 -> ToastUtils.showToast("天使不存在")
                2032 -> ToastUtils.showToast("天使不接受叫醒")
                2033 -> ToastUtils.showToast("天使暂停叫醒")
                2034 -> ToastUtils.showToast("已经申请叫醒")
                2035 -> ToastUtils.showToast("叫醒数据不存在")
                2036 -> ToastUtils.showToast("数据异常")
                2037 -> ToastUtils.showToast("不是被叫醒的黎亲")
                2038 -> ToastUtils.showToast("天使已存在")
                2039 -> ToastUtils.showToast("不在叫醒的时间范围内")
                // 2100 to 2103 and 2200 include texts that are not failures, such as edit success
                // or a prompt to bind a phone number, yet they go through the same toast path.
                2100 -> ToastUtils.showToast("授权成功,请去绑定手机号")
                2101 -> ToastUtils.showToast("请设置支付密码")
                2102 -> ToastUtils.showToast("编辑成功")
                2103 -> ToastUtils.showToast("编辑失败")
                2200 -> ToastUtils.showToast("好友已存在")
                // 5001 is the only 5xxx code with its own text; any other 5xxx code reaches else.
                5001 -> ToastUtils.showToast("文件服务器异常")
                else -> if (!message.isNullOrEmpty()) ToastUtils.showToast(message)
            }
        }

    }
}
