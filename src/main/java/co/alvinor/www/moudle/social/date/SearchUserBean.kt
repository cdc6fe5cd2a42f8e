package co.alvinor.www.moudle.social.date

/**
 * 搜索 用户 bean
 * @property poistion Int 关注的位置
 * @property isFocus Boolean 关注状态
 * @property userId String? 用户id
 */
class SearchUserBean(var poistion: Int = -1, var isFocus: Boolean = true,var userId: String?=null){

}
