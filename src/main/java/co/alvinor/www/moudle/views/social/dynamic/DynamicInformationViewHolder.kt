/*
 * Shows a comment-section row: a title with the comment count and a ViewPager whose single page is
 * a DynamicCategoryView listing comments. bindData fills the title, loads the comments in the
 * default order, rebuilds the page list and the pager adapter, and swaps in a fresh page-change
 * listener. The three popup callbacks reload the same view with a different sort order, reusing
 * the id and the category saved by bindData. The listener keeps the current child list up to date
 * for getCurrentChildRecyclerView.
 */
package co.alvinor.www.moudle.views.social.dynamic

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.views.ChildRecyclerView
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.social.CategoryPagerAdapter
import co.alvinor.www.ui.view.SocialMorePopWindow

import com.syvara.core.app.adapter.BaseViewHolder

import io.rong.imkit.R

import java.util.ArrayList

internal class DynamicInformationViewHolder(
    private val id: String,//动态id
    private val activity: AppCompatActivity,
    private val parentRecyclerView: ParentRecyclerView,
    itemView: View
) : BaseViewHolder(itemView), SocialMorePopWindow.OnPopWindowItemClickListener {
    private var tvTitle: TextView
    private var mViewPager: ViewPager

    val viewList: ArrayList<ChildRecyclerView> = ArrayList()
    val tabTitleList: ArrayList<String> = ArrayList()
    private var mCurrentRecyclerView: ChildRecyclerView? = null
    private var isTop = false
    /**
     * Built once per holder and reused on every bind, so the popup callbacks and bindData always
     * act on the same view.
     */
    private var categoryView: DynamicCategoryView = DynamicCategoryView(activity, itemView.context)
    /**
     * Stays empty until bindData runs, so a popup click before binding reloads with an empty
     * category.
     */
    private var category:String = ""
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        tvTitle = itemView.findViewById(R.id.tv_title)
        mViewPager = itemView.findViewById(R.id.view_pager)
     }

    /**
     * The three options differ only in which initData argument carries the sort direction: the
     * third argument sets the time order, the second the popularity order.
     */
    override fun onThreeClick() {
        categoryView.initData(id, "", "ASC", category)//顺序
    }

    override fun onTwoClick() {
        categoryView.initData(id, "", "DESC", category)//倒序
    }

    /**
     * Uses the same arguments as the first load in bindData, so it restores the default ordering.
     */
    override fun onOneClick() {
        categoryView.initData(id, "DESC", "", category)//热度
    }
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return mCurrentRecyclerView
    }
    fun bindData(detailVO: DynamicDetailVO) {
        tvTitle.text = "评论（" + detailVO.dynCommentNum + "）"
        // The !! throws if the detail has no category.
        category = detailVO.dynCategory!!.toString()
        categoryView.initData(id, "DESC", "", category)
        // Clearing before adding keeps exactly one page, the shared categoryView, however many
        // times the row is rebound.
        viewList.clear()
        viewList.add(categoryView)
        // Reads the pager's current index before the new adapter is set; with one page this
        // resolves to categoryView.
        mCurrentRecyclerView = viewList[mViewPager.currentItem]
        mViewPager.adapter = CategoryPagerAdapter(viewList, tabTitleList)
        // Drops the listener from the previous bind, since the pager is reused and listeners would
        // otherwise pile up.
        pageChangeListener?.let { mViewPager.removeOnPageChangeListener(it) }
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Guards against a selection event arriving while viewList is empty.
                if (!viewList.isEmpty()) {
                    mCurrentRecyclerView = viewList[position]
                }
            }

            override fun onPageScrollStateChanged(i: Int) {
                //ParentRecyclerView未滚动到底部时，子列表回到顶部
                if (!parentRecyclerView.isScrollEnd) {
                    val size = viewList.size
                    for (position in 0 until size) {
                        viewList[position].scrollToPosition(0)
                    }
                }
            }
        }.also { pageChangeListener = it })
    }
}
