/*
 * Groups seven nullable strings, including page, pagesize and two ordering flags, all unparsed.
 */
package co.alvinor.www.moudle.social.date

class CommentParam(
    var dyn_id: String?, var type: String?, var page: String?, var pagesize: String?, var order_praise_num: String?, var order_create_time: String?, var timestamp: String?
)
