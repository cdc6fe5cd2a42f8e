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
        // Types 1, 2 and 4 (the values PushMessageAdapter's social layout tells apart) give view
        // type 0, the notice types 10 to 17 give 2 (system layout) and EMPTY (-1) gives -1. SOCIAL
        // (0), null and any other value give 1.
        return when (type) {
            FOCUS, SYSTEM, 4 -> 0
            in 10..17 -> 2
            EMPTY -> EMPTY
            else -> 1
        }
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
