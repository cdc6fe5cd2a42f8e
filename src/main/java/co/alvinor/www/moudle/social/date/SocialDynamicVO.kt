/*
 * Represents one dynamic in a list: the author's nickname and portrait, plus the dynamic's own
 * content, address, device and counts.
 */
package co.alvinor.www.moudle.social.date

/**
 * Only the two user fields may be null, and the counters are typed Number, so callers convert them
 * before doing arithmetic.
 */
class SocialDynamicVO(var user_nickname: String?,
                      var user_portrait: String?,
                      var dyn_id: String,
                      var dyn_title: String,
                      var dyn_url: String,
                      var dyn_category: Number,
                      var dyn_addr: String,
                      var dyn_repost_num: Number,
                      var dyn_comment_num: Number,
                      var dyn_praise_num: Number,
                      var dyn_public: Number,
                      var dyn_device: String,
                      var dyn_cont: String) {
}
