package co.alvinor.www.moudle.social.date

/**
 * No field is nullable, so all six must be given when it is built.
 */
class DynamicFocusBean(
    var form: String,    //1来自动态列表
    var positionType: Int, //列表是大分类,  热门 vip 等。。
    var positionItem: Int, //第几项
    var userId: String,
    var isComment: Int,
    var focus: Boolean
)
