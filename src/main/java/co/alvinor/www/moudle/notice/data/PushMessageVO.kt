package co.alvinor.www.moudle.notice.data

import com.syvara.core.app.adapter.entity.MultiItemEntity

/**
 * type defaults to -1, the same value as EMPTY.
 */
class PushMessageVO(
        var type: Int? = -1) : MultiItemEntity {

    /**
     * 图片URL
     */
    var leftHead: String? = null

    var rightHead: String? = null
    /**
     * 内容
     */
    var content: String? = null
    /**
     * 日期
     */
    var date: String? = null

    var userId: String? = null

    var id: String? = null

    var result: String? = null

  var category: String? = null

    var title: String? = null
    var body: String? = null

    var create_time: String? = null
    var system_type: Int? = null

    var link: String? = null

    var name: String? = null

    // 0: 内容显示成功, 1: 内容显示评论
    override fun getItemType(): Int {
        // FOCUS (1), SYSTEM (2) and 4 give view type 0. SOCIAL (0), EMPTY (-1), null and any other
        // value give 1.
        return if (type == FOCUS || type == SYSTEM || type == 4) 0 else 1
    }

    companion object {
        const val EMPTY = -1

        //系统消息
        const val SYSTEM = 2
        //关注
        const val FOCUS = 1
        //互动
        const val SOCIAL = 0
    }
}
