/*
 * Carries a picture path with a title and content, each a nullable, reassignable string.
 */
package co.alvinor.www.moudle.share.data

class DynamicPicturePathBean(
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
