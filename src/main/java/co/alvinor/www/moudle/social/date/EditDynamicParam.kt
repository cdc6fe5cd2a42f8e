package co.alvinor.www.moudle.social.date

/**
 * Gathers thirteen nullable, mutable string values in constructor order; is_public and category
 * are strings too, so any codes in them are text.
 */
class EditDynamicParam(
    var id: String?,
    var operate_type: String?,
    var title: String?,
    var content: String?,
    var imageUrl: String?,
    var is_public: String?,
    var category: String?,
    var address: String?,
    var topic: String?,
    var topic_id: String?,
    var aspectRatio: String?,
    var device: String?,
    var timstamp: String?
)
