package co.alvinor.www.moudle.social.date

//点赞列表查询
class SocialPraiseListParam(var id: String?,
                            var type: String?,
                            var timestamp: String?) {
}
