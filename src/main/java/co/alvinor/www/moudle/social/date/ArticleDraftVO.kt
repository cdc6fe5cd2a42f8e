package co.alvinor.www.moudle.social.date

/**文章草稿信息**/
class ArticleDraftVO(
        var title:String?,
        var content:String?,
        var imgUrl:String?,
        var date:String?

)
