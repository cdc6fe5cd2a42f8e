package co.alvinor.www.moudle.social.date

//点赞取消
class SocialPraiseParam(var cont_id: String?,
                        var type: String?,
                        var timestamp: String?) {
}
