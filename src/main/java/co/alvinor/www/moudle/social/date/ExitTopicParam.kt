package co.alvinor.www.moudle.social.date

/**
 * Groups nullable id, type and timestamp strings, each mutable after construction.
 */
class ExitTopicParam(
    var id: String?,
    var type: String?,
    var timestamp: String?
)
