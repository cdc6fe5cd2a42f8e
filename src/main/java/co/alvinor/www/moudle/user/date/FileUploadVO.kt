/*
 * Holds one nullable image URL, given at construction and changeable afterwards.
 */
package co.alvinor.www.moudle.user.date

class FileUploadVO(
    var image_url: String?
)
