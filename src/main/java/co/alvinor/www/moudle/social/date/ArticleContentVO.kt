package co.alvinor.www.moudle.social.date

/**文章信息**/
class ArticleContentVO(
        var record:Int?,
        var imgUrl:String?,
        var videoUrl:String?,
        var content:String?,
        var proportionStr:String?
)
