/*
 * Shows a comment section inside a parent list: a header with a comment count and a sort selector,
 * above a ViewPager whose only page is a RunDynamicCategoryView that loads the comments for id.
 * bindData must run before sorting or paging is used. It gives the category view its first query
 * and installs the pager adapter and page listener. The sort popup calls back into onOneClick,
 * onTwoClick or onThreeClick, which relabel the selector and reload the category view. The
 * category view reports the total back through num, and the visible child list is exposed through
 * getCurrentChildRecyclerView.
 */
package co.alvinor.www.moudle.views.social.run

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.moudle.views.ChildRecyclerView
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.social.CategoryPagerAdapter
import co.alvinor.www.ui.view.SocialMorePopWindow
import com.syvara.core.app.adapter.BaseViewHolder

class RunDynamicInformationViewHolder(
    private val id: String,
    private val activity: AppCompatActivity,
    private val parentRecyclerView: ParentRecyclerView,
    itemView: View
) : BaseViewHolder(itemView), SocialMorePopWindow.OnPopWindowItemClickListener,
    RunDynamicCategoryView.TitleNumInterfaceCallback {
    /**
     * Gates the sort popup: showMore opens it only after nextShow(true) has made the arrow
     * visible, and nextShow(false) closes that path again.
     */
    private var isTop = false
    private val imgNext: ImageView = itemView.findViewById(R.id.imgNext)
    private val tvType: TextView = itemView.findViewById(R.id.tv_type)
    private val tvTitle: TextView = itemView.findViewById(io.rong.imkit.R.id.tv_title)
    private val mViewPager: ViewPager = itemView.findViewById(R.id.mViewPager)
    /**
     * Built on first use with this holder as its click listener; bindData is the first caller to
     * touch it.
     */
    private val morePopWindow: SocialMorePopWindow by lazy { SocialMorePopWindow(activity, this) }
    private var mCurrentRecyclerView: ChildRecyclerView? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private val categoryView: RunDynamicCategoryView
    /**
     * Pages of the ViewPager, where the list index equals the page position that onPageSelected
     * receives.
     */
    val viewList = ArrayList<ChildRecyclerView>()
    val tabTitleList = ArrayList<String>()

    init {
        imgNext.setOnClickListener {
            showMore()
        }
        tvType.setOnClickListener {
            showMore()
        }

        categoryView = RunDynamicCategoryView(activity, itemView.context)
    }

    fun bindData() {
        morePopWindow.setOneText("热门评论")
        morePopWindow.setTwoText("最新评论")
        morePopWindow.setThreeText("最早评论")
        categoryView.setCallBack(this)
        // The default order is hot: the sort key goes in the second argument while the third stays
        // empty, the same query that onOneClick sends.
        categoryView.initData(id, "DESC", "")
        viewList.add(categoryView)
        // Read before the adapter is set, so on a fresh pager currentItem is 0, which is the
        // category view just added.
        mCurrentRecyclerView = viewList[mViewPager.currentItem]
        mViewPager.adapter = CategoryPagerAdapter(viewList, tabTitleList)
        // Drops the listener from an earlier bind, so repeated binds leave exactly one listener on
        // the pager.
        pageChangeListener?.let { mViewPager.removeOnPageChangeListener(it) }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                if (viewList.isNotEmpty()) {
                    mCurrentRecyclerView = viewList[position]
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // While the parent list has not reached its end, any pager scroll state change
                // resets every page to its top, so a page is not left halfway down while the outer
                // list can still scroll.
                if (!parentRecyclerView.isScrollEnd) {
                    for (i in viewList.indices) {
                        viewList[i].scrollToPosition(0)
                    }
                }
            }
        }.also { pageChangeListener = it })
    }

    private fun showMore() {
        if (isTop)
            morePopWindow.showPopupWindow(imgNext)
    }


    fun nextShow(isShow: Boolean) {
        if (isShow) {
            imgNext.visibility = View.VISIBLE
            isTop = true
        } else {
            imgNext.visibility = View.GONE
            isTop = false
        }
    }

    fun getCurrentChildRecyclerView(): ChildRecyclerView? = mCurrentRecyclerView

    override fun onThreeClick() {
        tvType.text = "最早评论"
        morePopWindow.threeCheck()
        // Oldest first leaves the second argument empty and puts ASC in the third; onTwoClick puts
        // DESC in that same slot for newest first.
        categoryView.initData(id, "", "ASC")
    }

    override fun onTwoClick() {
        tvType.text = "最新评论"
        morePopWindow.twoCheck()
        categoryView.initData(id, "", "DESC")
    }

    override fun onOneClick() {
        tvType.text = "热门评论"
        morePopWindow.oneCheck()
        categoryView.initData(id, "DESC", "")
    }

    /**
     * Called by the category view with the total, so num "12" shows as 评论（12）.
     */
    override fun num(num: String) {
        tvTitle.text = "评论（$num）"
    }
}
