package co.alvinor.www.moudle.social.date

/**
 * 搜索 关注 bean
 * @property poistion Int 关注的位置
 * @property isAdd Boolean 状态
 */
class SearchFocusBean(var poistion: Int = -1, var isAdd: Boolean = true){

}
