/*
 * Groups a picture path with an article's title and content, all nullable strings.
 */
package co.alvinor.www.moudle.share.data

/**
 * Every field is a var, so holders can be reassigned after construction.
 */
class ArticlePicturePathBean(
        /**
         * 图片路径
         */
        var picturePath: String?,

        /**
         * 文章标题
         */
        var title: String?,

        /**
         * 文章内容
         */
        var content: String?
)
