package co.alvinor.www.moudle.social.date

/**文章草稿集合**/
class ArticleDraftListVO(
        var drafts:ArrayList<ArticleDraftVO>?
)
