package co.alvinor.www.moudle.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.moudle.interfaces.ScrollBottomCallBackInterface

/**
 * Outer list of a detail page: a header row and, as its last row, a pager of [ChildRecyclerView]
 * pages that fills the screen. A scroll goes to this list until it has reached its end (the pager
 * fills the screen), then to the shown child; scrolling back goes to the child until it is at its
 * top, then to this list.
 *
 * The shown child is the one the adapter names through its `getCurrentChildRecyclerView()`, which
 * every multi-type adapter that uses this list provides.
 */
class ParentRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), NestedScrollingParent3 {

    /** Set while a nested scroll from a child moves this list, which may then scroll whatever the child's state. */
    private var scrollForChild = false
    private var scrolledForChild = 0

    private var scrollBottomCallback: ScrollBottomCallBackInterface? = null
    private var lastScrollEnd = false

    /** True when this list cannot scroll further down: the pager row fills the screen. */
    val isScrollEnd: Boolean
        get() {
            // Read from the laid-out rows: canScrollVertically(1) would ask the layout manager below, which asks this.
            val last = getChildAt(childCount - 1) ?: return true
            return getChildAdapterPosition(last) == (adapter?.itemCount ?: 0) - 1 && last.bottom <= height - paddingBottom
        }

    /**
     * A vertical layout that lets this list take a drag itself only while the shown child is at its
     * top (and this list has not reached its end); otherwise the drag goes to the child, which hands
     * it back through nested scrolling.
     */
    fun initLayoutManager() {
        layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                val child = currentChildRecyclerView()
                return scrollForChild || child == null || (child.isScrollTop() && !isScrollEnd)
            }
        }
    }

    /** Told whenever this list reaches its end or leaves it. */
    fun setScrollBottomCallback(callback: ScrollBottomCallBackInterface) {
        scrollBottomCallback = callback
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (scrollForChild) scrolledForChild += dy
        val end = isScrollEnd
        if (end != lastScrollEnd) {
            lastScrollEnd = end
            scrollBottomCallback?.isBottom(end)
        }
    }

    private fun currentChildRecyclerView(): ChildRecyclerView? {
        val adapter = adapter ?: return null
        return try {
            adapter.javaClass.getMethod("getCurrentChildRecyclerView").invoke(adapter) as ChildRecyclerView?
        } catch (e: NoSuchMethodException) {
            null
        }
    }

    private fun scrollForChild(dy: Int): Int {
        scrollForChild = true
        scrolledForChild = 0
        scrollBy(0, dy)
        scrollForChild = false
        return scrolledForChild
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return target is ChildRecyclerView && axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
    }

    override fun onStopNestedScroll(target: View, type: Int) {
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Up: this list first until it reaches its end. Down: the child first until its top.
        val parentFirst = dy > 0 && !isScrollEnd
        val childAtTop = dy < 0 && !target.canScrollVertically(-1)
        if (parentFirst || childAtTop) {
            consumed[1] = scrollForChild(dy)
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        // What the child could not use on its way up goes back to this list.
        if (dyUnconsumed < 0) consumed[1] = scrollForChild(dyUnconsumed)
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (dyUnconsumed < 0) scrollForChild(dyUnconsumed)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean =
        onStartNestedScroll(child, target, nestedScrollAxes, ViewCompat.TYPE_TOUCH)

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) =
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH)

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean = false
}
