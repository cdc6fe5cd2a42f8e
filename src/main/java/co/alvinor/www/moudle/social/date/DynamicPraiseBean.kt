package co.alvinor.www.moudle.social.date

/**
 * Every field is non-null and must be supplied at construction.
 */
class DynamicPraiseBean(
   var form: String,    //1来自动态列表
   var positionType: Int, //列表是大分类,  热门 vip 等。。
   var positionItem: Int, //第几项
   var isPar: Boolean,     //是否已点赞
   var isComment: Int,     //点赞数
   var comments: Int,     //评论数
   var shareNum: Int
)
