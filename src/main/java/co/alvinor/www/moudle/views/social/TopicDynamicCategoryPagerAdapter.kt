/*
 * Hands a ViewPager a fixed list of TopicDynamicCategoryView pages, reusing the same view objects
 * on each instantiate, with titles from a parallel list.
 */
package co.alvinor.www.moudle.views.social

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import co.alvinor.www.moudle.views.social.userdetail.TopicDynamicCategoryView

/**
 * Pager of a topic's dynamic lists ("热度", "最新"), page i titled titles[i].
 */
class TopicDynamicCategoryPagerAdapter(
    private val views: ArrayList<TopicDynamicCategoryView>,
    private val titles: ArrayList<String>
) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        // The view was detached from any previous parent just above, because a view that still has
        // a parent can't be added again.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Throws IndexOutOfBoundsException when titles has fewer entries than views.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
