package co.alvinor.www.moudle.social.date

/**
 * Seven nullable strings; paging values such as page and pagesize also travel as text.
 */
class DynamicTopicDetailParam(
    var operate_type: String?,
    var topic: String?,
    var order_hot: String?,
    var order_create: String?,
    var page: String?,
    var pagesize: String?,
    var timstamp: String?
)
