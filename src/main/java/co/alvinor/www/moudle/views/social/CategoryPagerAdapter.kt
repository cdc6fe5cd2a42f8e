/*
 * Hands a ViewPager a fixed list of prebuilt page views, reusing the same view objects each time a
 * page is created, with titles from a parallel list.
 */
package co.alvinor.www.moudle.views.social

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pager over ready-made page views, page i titled titles[i] (the tab strip reads the titles).
 */
class CategoryPagerAdapter(private val views: List<View?>, private val titles: List<String>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A null entry throws here, and the view is detached from any old parent first, because a
        // view that still has a parent can't be added again.
        val view = views[position]!!
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * A position past the end of titles gives null, not an exception.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
