/*
 * Holds a picture path, title and content; as a plain class, not a data class, equality means
 * identity.
 */
package co.alvinor.www.moudle.share.data

class UserPicturePathBean(
        /**
         * 图片路径
         */
        var picturePath: String?,

        /**
         * title
         */
        var title: String?,

        /**
         * content
         */
        var content: String?)
