package co.alvinor.www.moudle.social.date

/**
 * Bundles three nullable strings, imgUrl, videoUrl and content, as one value.
 */
class DynamicContentVO(
    var imgUrl: String?,
    var videoUrl: String?,
    var content: String?
)
