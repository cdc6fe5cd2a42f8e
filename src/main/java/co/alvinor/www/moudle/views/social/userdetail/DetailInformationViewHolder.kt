/*
 * Builds a tabbed header cell for a ParentRecyclerView, in which each ViewPager page is a
 * ChildRecyclerView. bindData rebuilds the page list, pager adapter and tabs, and replaces its own
 * page-change listeners. mCurrentRecyclerView tracks the visible page for
 * getCurrentChildRecyclerView. praise pushes a like or comment change into the matching page and
 * refreshes the others. Only one title is added, so only the index-0 dynamic page is created.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.DynamicPraiseBean
import co.alvinor.www.moudle.views.ChildRecyclerView
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.social.CategoryPagerAdapter

import com.syvara.core.app.adapter.BaseViewHolder
import com.google.android.material.tabs.TabLayout

/**
 * 详情--动态、跑步、文章
 */
class DetailInformationViewHolder(private val activity: AppCompatActivity,
                                  private val userId: String,
                                  private val parentRecyclerView: ParentRecyclerView,
                                  itemView: View) : BaseViewHolder(itemView) {

    /**
     * This is null until bindData runs, and it is then kept in step with the selected page.
     */
    private var mCurrentRecyclerView: ChildRecyclerView? = null
    private val mTabLayout: TabLayout = itemView.findViewById(R.id.tabLayout)
    private val mViewPager: ViewPager = itemView.findViewById(R.id.viewPager)
    private val vTop: View = itemView.findViewById(R.id.v_top)
    val viewList = ArrayList<ChildRecyclerView>()
    val tabTitleList = ArrayList<String>()
    /**
     * Listeners this holder added, kept so a rebind can remove them instead of stacking
     * duplicates.
     */
    private val mPageChangeListeners = ArrayList<ViewPager.OnPageChangeListener>()

    //显示顶部View
    fun showVTop(show: Boolean) {
        if (show) {
            vTop.visibility = View.VISIBLE
        } else {
            vTop.visibility = View.GONE
        }
    }

    /**
     * A selected tab gets a freshly inflated custom view showing its text; unselecting clears it
     * so the default tab view returns.
     */
    init {
        //不显示顶部View
        showVTop(false)
        //tab点击
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                //清除View
                tab.customView = null
                //动态绑定
                val linearLayout = LayoutInflater.from(itemView.context)
                        .inflate(R.layout.title_text_layout, null) as LinearLayout
                //获取TextView
                val textView = linearLayout.findViewById<TextView>(R.id.textView)
                //设置TabTextView
                textView.text = tab.text
                //设置TabView
                tab.customView = linearLayout
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Both lists are cleared so repeated binds rebuild pages from scratch.
     */
    fun bindData() {
        tabTitleList.clear()
        viewList.clear()

        tabTitleList.add("动态")

        // Each page's positionType is its tab index, which praise uses to find the page for a
        // bean.
        for ((i, tabTitle) in tabTitleList.withIndex()) {
            if (i == 0) {
                viewList.add(UserDynamicCategoryView(activity,userId,itemView.context).apply {
                    positionType = i
                    initData()
                })

            } else if (i == 1) {
                viewList.add(UserRunCategoryView(activity,userId,itemView.context).apply {
                    positionType = i
                    initData(tabTitle)
                })
            } else if (i == 2) {
                viewList.add(UserArticleCategoryView(activity,userId,itemView.context).apply {
                    positionType = i
                    initData()
                })
            }
        }

        // currentItem is read before the new adapter is set; on a first bind it is 0.
        mCurrentRecyclerView = viewList[mViewPager.currentItem]
        //获取当期的位置
        val position: Int = mViewPager.currentItem
        // setupWithViewPager rebuilds the tabs from the adapter titles, and the saved position is
        // then restored.
        mViewPager.adapter = CategoryPagerAdapter(viewList, tabTitleList)
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.currentItem = position
        // Removing the previous bind's listeners prevents old callbacks that hold stale lists from
        // firing.
        for (listener in mPageChangeListeners) {
            mViewPager.removeOnPageChangeListener(listener)
        }
        mPageChangeListeners.clear()
        val selectListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (viewList.isNotEmpty()) {
                    mCurrentRecyclerView = viewList[position]
                }
            }

        }
        mPageChangeListeners.add(selectListener)
        mViewPager.addOnPageChangeListener(selectListener)
        //Viewpager页面改变时监听
        val scrollStateListener = object : ViewPager.OnPageChangeListener {
            // On any pager scroll-state change, when the parent has not reached its end, every
            // page is reset to its top so no child stays partly scrolled while the header is
            // visible.
            override fun onPageScrollStateChanged(state: Int) {
                if (!parentRecyclerView.isScrollEnd) {
                    for (i in 0 until viewList.size) {
                        val childRecyclerView = viewList[i]
                        childRecyclerView.scrollToPosition(0)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
            }
        }
        mPageChangeListeners.add(scrollStateListener)
        mViewPager.addOnPageChangeListener(scrollStateListener)
    }

    /*******************************************////点赞修改********************************************************/
    fun praise(bean: DynamicPraiseBean) {
        // The matching page stores the bean's counts and redraws only that item with payload 0;
        // the other pages do a full refresh.
        for (recyclerView in viewList) {
            if (recyclerView.positionType == bean.positionType) {
                recyclerView.apply {
                    isPar = bean.isPar
                    comments = bean.comments
                    isComment = bean.isComment
                    shareNum = bean.shareNum
                    adapter!!.notifyItemChanged(bean.positionItem, 0)
                }
            } else {
                // The refresh is posted to the calling thread's looper, so it runs after the
                // current loop finishes.
                Handler().post { recyclerView.refreshData() }
            }
        }
    }

    /**
     * Returns the visible page, or null before the first bindData.
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return mCurrentRecyclerView
    }


}
