/*
 * Builds the tabbed part of a topic's dynamic list: a TabLayout tied to a ViewPager whose pages
 * are TopicDynamicCategoryView instances, one per tab title. bindData rebuilds the titles and
 * pages, installs a new pager adapter, restores the selected page and replaces the single
 * page-change listener that tracks which child list is current. praise and focus update the page
 * whose positionType matches the event, and queue a refresh for every other page. viewList stays
 * empty until bindData runs, so those calls do nothing before it.
 */
package co.alvinor.www.moudle.views.social.dynamic

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.DynamicFocusBean
import co.alvinor.www.moudle.social.date.DynamicPraiseBean
import co.alvinor.www.moudle.views.ChildRecyclerView
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.social.TopicDynamicCategoryPagerAdapter
import co.alvinor.www.moudle.views.social.userdetail.TopicDynamicCategoryView
import com.syvara.core.app.adapter.BaseViewHolder
import com.google.android.material.tabs.TabLayout

class TopicDynamicInformationViewHolder(private val activity: AppCompatActivity,
                                        private val topic: String,
                                        private val topicId: String,
                                        private val parentRecyclerView: ParentRecyclerView,
                                        itemView: View) : BaseViewHolder(itemView) {

    private val mTabLayout = itemView.findViewById<View>(R.id.mTab) as TabLayout
    private val mViewPager = itemView.findViewById<View>(R.id.mViewPager) as ViewPager
    /**
     * The page list currently shown, handed to callers through getCurrentChildRecyclerView; null
     * until bindData runs.
     */
    private var mCurrentRecyclerView: ChildRecyclerView? = null
    /**
     * Kept so the next bindData can remove this listener before adding a new one, which stops
     * listeners piling up on repeated binds.
     */
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * Pages in tab order; each page's index equals the positionType given to it in bindData.
     */
    val viewList: ArrayList<TopicDynamicCategoryView> = ArrayList()

    /**
     * tab页TabLayout的title的list
     */
    private val tabTitleList: ArrayList<String> = ArrayList()

    init {
        // The selected tab gets a custom title view inflated from title_text_layout, and an
        // unselected tab has its custom view cleared so it goes back to default rendering.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The old custom view is cleared before a fresh layout is inflated, so a
                // reselection path never reuses a stale view.
                tab.customView = null
                val layout = LayoutInflater.from(itemView.context).inflate(R.layout.title_text_layout, null) as LinearLayout
                val tvTitle = layout.findViewById<TextView>(R.id.textView)
                tvTitle.text = tab.text
                tab.customView = layout

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * 获取当前显示的childRecyclerView
     * @return 返回子控件RecyclerView
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return mCurrentRecyclerView
    }

    /**
     * 加载数据
     */
    fun bindData() {
        //清空数据
        tabTitleList.clear()
        viewList.clear()
        tabTitleList.add("热度")
        tabTitleList.add("最新")
        // Each title's index becomes the page's positionType, so an event bean with positionType 0
        // targets the first page and 1 targets the second.
        tabTitleList.forEachIndexed { index, string ->
            val topicDynamicCategoryView = TopicDynamicCategoryView(activity, topic, topicId, itemView.context)
            topicDynamicCategoryView.positionType = index
            topicDynamicCategoryView.initData(string)
            viewList.add(topicDynamicCategoryView)
        }
        // Reads the pager's current index before the adapter is replaced: 0 on the first bind, or
        // 1 if the second page was showing, and both are valid with two pages.
        mCurrentRecyclerView = viewList[mViewPager.currentItem]
        // Installing a new adapter and linking the tabs can move the pager, so the old index is
        // saved here and put back afterwards.
        val item = mViewPager.currentItem
        mViewPager.adapter = TopicDynamicCategoryPagerAdapter(viewList, tabTitleList)
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.currentItem = item
        mPageChangeListener?.let { mViewPager.removeOnPageChangeListener(it) }
        val pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Guards against a page event arriving while viewList is empty.
                if (!viewList.isEmpty()) mCurrentRecyclerView = viewList[position]
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Whenever the pager's scroll state changes and the parent list has not reached
                // its scroll end, every page is scrolled back to its first item.
                if (!parentRecyclerView.isScrollEnd) {
                    (0 until viewList.size).forEach { viewList[it].scrollToPosition(0) }
                }
            }
        }
        mPageChangeListener = pageChangeListener
        mViewPager.addOnPageChangeListener(pageChangeListener)
    }


    /**
     * 刷新数据
     * @param position：当前分类
     */
    fun refreshData(position: Int) {
        // Refreshes every page except the one at position; with two pages, position 1 refreshes
        // only page 0, and an index out of range refreshes both.
        viewList.forEachIndexed { index, view ->
            if (index != position) view.refreshData()
        }
    }

    //点赞
    fun praise(bean: DynamicPraiseBean) {
        // The matching page copies the counters from the bean and rebinds only the item at
        // bean.positionItem with payload 0; every other page is refreshed in a later pass of the
        // current thread's message loop.
        viewList.forEachIndexed { _, view ->
            if (view.positionType == bean.positionType) {
                view.isPar = bean.isPar
                view.comments = bean.comments
                view.isComment = bean.isComment
                view.shareNum = bean.shareNum
                view.adapter!!.notifyItemChanged(bean.positionItem, 0)
            } else {
                Handler().post {
                    view.refreshData()
                }
            }
        }
    }

    //关注
    fun focus(bean: DynamicFocusBean) {
        viewList.forEachIndexed { _, view ->
            if (view.positionType == bean.positionType) {
                view.isComment = bean.isComment
                view.focus = bean.focus
                // Every item posted by bean.userId on the matching page is updated and notified on
                // its own, so a user with three posts gets three item changes; the status becomes
                // "1" when following and empty otherwise.
                view.mAdapter.data.forEachIndexed { index, childItem ->
                    if (childItem.dynUserId == bean.userId) {
                        if (view.focus) childItem.userFriendStatus = "1" else childItem.userFriendStatus = ""
                        view.mAdapter.notifyItemChanged(index, 0)
                    }
                }
            } else {
                Handler().post {
                    view.refreshData()
                }
            }
        }
    }
}
