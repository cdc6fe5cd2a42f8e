/*
 * Same three nullable fields as the other picture path holders, but kept as its own type.
 */
package co.alvinor.www.moudle.share.data

class TopicPicturePathBean(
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
        var content: String?)
