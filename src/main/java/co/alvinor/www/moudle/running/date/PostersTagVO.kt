/*
 * A tag with name and content; isCheck marks selection and defaults to false.
 */
package co.alvinor.www.moudle.running.date

class PostersTagVO(
    var isCheck:Boolean = false,//是否选中
    var tagName:String?, //标签名
    var tagContent:String?//    活动内容
)
