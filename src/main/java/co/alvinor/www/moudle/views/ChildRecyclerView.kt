package co.alvinor.www.moudle.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list page inside the pager at the bottom of a [ParentRecyclerView]. Its drags and flings are
 * first offered to the parent through nested scrolling, so the header scrolls away before the
 * list itself moves.
 *
 * It also carries the state of one partial refresh: the holders write it (positionType, isPar,
 * comments, isComment, shareNum, focus) and the row adapters read it (par, comment, ...) before
 * `notifyItemChanged(position, payload)`. `isPar`/`par` and `isComment`/`comment` are the same
 * value under the two names the code uses.
 */
open class ChildRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** Index of this page in its pager, matched against the positionType of bus events. */
    var positionType = 0

    /** Praised state to show after a praise event. */
    var isPar = false

    var par: Boolean
        @JvmName("getParValue") get() = isPar
        @JvmName("setParValue") set(value) {
            isPar = value
        }

    /** Which part of the row a partial refresh redraws: 1 comment count, 0 praise, 3/4 follow. */
    var comment = 0
        @JvmName("setCommentValue") set

    var isComment: Int
        @JvmName("getIsComment") get() = comment
        @JvmName("setIsComment") set(value) {
            comment = value
        }

    /** Comment count to show after a comment event. */
    var comments = 0

    /** Share count to show after a share; 0 leaves the shown count alone. */
    var shareNum = 0

    /** Followed state to show after a follow event. */
    var focus = false

    init {
        isNestedScrollingEnabled = true
    }

    fun setComment(comment: Int) {
        this.comment = comment
    }

    /** True when the list shows its first row from the top. */
    fun isScrollTop(): Boolean = !canScrollVertically(-1)

    /** Reloads the page; pages that can reload override it. */
    open fun refreshData() {
    }
}
