package co.alvinor.www.moudle.social.date

/**
 * Pairs a nullable id with a nullable timestamp, both held as strings.
 */
class DynamicDetailParam(
    var id: String?,
    var timestamp: String?
)
