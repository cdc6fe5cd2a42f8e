/*
 * Builds a two-page tabbed section for a row of a parent list: a pager holds two child lists, one
 * per tab, and a tab strip is tied to it. bindData creates both child views fresh. It gives each
 * one a count callback that rewrites its tab title and then calls initNumber, and it installs the
 * adapter and a single page listener. The holder tracks which child list is on screen so outer
 * code can ask for it, and it passes wake-up refresh and stop-state updates on to the first page.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.interfaces.NumberCallBackInterface
import co.alvinor.www.moudle.social.date.WakeGroupStopBean
import co.alvinor.www.moudle.views.ChildRecyclerView
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.social.CategoryPagerAdapter

import com.syvara.core.app.adapter.BaseViewHolder
import com.google.android.material.tabs.TabLayout

/**
 * Keeps the child list views and their titles in two lists indexed by page position. The refresh,
 * stop and current-list calls only act once bindData has filled them.
 */
class AngelDetailInformationViewHolder(private val activity: AppCompatActivity, private val parentRecyclerView: ParentRecyclerView, itemView: View) : BaseViewHolder(itemView) {


    internal val mTabLayout = itemView.findViewById<View>(R.id.tabLayout) as TabLayout
    private val mViewPager = itemView.findViewById<View>(R.id.viewpager) as ViewPager


    private val angelViewModel by lazy {
        ViewModelProvider(
                activity,
                AngelViewModelFactory()
        ).get(AngelViewModel::class.java)

    }

    private var mCurrentRecyclerView: ChildRecyclerView? = null
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null
    private val viewList: ArrayList<ChildRecyclerView> = ArrayList()//view数组
    private val tabTitleList = ArrayList<String>()//tab数据
    fun getViewList() = viewList
    fun getTabTitleList() = tabTitleList

    init {
        // A selected tab shows an inflated custom title layout carrying the tab's text. Clearing
        // the custom view on unselect lets the tab fall back to its default look.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                //选中的tab使用自定义布局显示标题
                tab.customView = null
                val view = LayoutInflater.from(itemView.context)
                        .inflate(R.layout.title_text_layout_d150, null) as LinearLayout
                val textView = view.findViewById<TextView>(R.id.textView)
                textView.text = tab.text
                tab.customView = view
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {//设置字体样式，由选中变为默认状态
                tab.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }


    /**
     * Clearing both lists first keeps a rebind from adding a second set of pages.
     */
    fun bindData() {
        tabTitleList.clear()
        viewList.clear()

        tabTitleList.add("我的叫醒团(0)")
        tabTitleList.add("晨跑黎亲(0)")
        // Titles start with a zero count and the callbacks replace them. Index 0 gets the wake-up
        // group view and every other index gets the running view, each tagged with its index as
        // positionType.
        tabTitleList.forEachIndexed { index, _ ->
            if (index == 0) {
                val view = MyWakeUpGroupCategoryView(activity, itemView.context)
                view.positionType = index
                view.setCallback(object : NumberCallBackInterface {
                    override fun number(count: Int) {
                        // The tab at this index must exist when the count arrives, because the !!
                        // throws otherwise.
                        mTabLayout.getTabAt(index)!!.text = "我的叫醒团($count)"
                        initNumber()
                    }
                })
                view.initData()
                viewList.add(view)
            } else {
                val view = AreRunningCategoryView(activity, itemView.context)
                view.positionType = index
                view.setCallback(object : NumberCallBackInterface {
                    override fun number(count: Int) {
                        mTabLayout.getTabAt(index)!!.text = "晨跑黎亲($count)"
                        initNumber()
                    }
                })
                view.initData()
                viewList.add(view)
            }
        }
        // Read before the adapter is replaced; on the first bind the pager reports page 0.
        mCurrentRecyclerView = viewList[mViewPager.currentItem]
        val currentItem = mViewPager.currentItem
        // Setting a new adapter puts the pager back on its first page. The saved index is
        // therefore restored after setupWithViewPager has rebuilt the tabs from the adapter.
        mViewPager.adapter = CategoryPagerAdapter(viewList, tabTitleList)
        mTabLayout.setupWithViewPager(mViewPager)
        mViewPager.currentItem = currentItem
        // Removing the previous listener keeps repeated binds from stacking listeners on the same
        // pager.
        mPageChangeListener?.let { mViewPager.removeOnPageChangeListener(it) }
        mPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // While the parent list is not scrolled to its end, every child list goes back to
                // its first item on each scroll-state change, so a page swiped in starts at the
                // top.
                if (!parentRecyclerView.isScrollEnd) {
                    for (i in 0 until viewList.size) {
                        viewList[i].scrollToPosition(0)
                    }
                }
            }


            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the current-list reference in step with the visible page.
                if (viewList.isNotEmpty()) {
                    mCurrentRecyclerView = viewList[position]
                }
            }


        }
        mViewPager.addOnPageChangeListener(mPageChangeListener!!)
    }

    /**
     * 刷新叫醒团
     */
    fun refreshWakeUp() {
        // Reloads only the first page, and only when it is the wake-up group view.
        if (viewList.size > 0) {
            val viewListOne = viewList[0]
            if (viewListOne is MyWakeUpGroupCategoryView) {
                viewListOne.initData()
            }
        }
    }

    private val vTop = itemView.findViewById<View>(R.id.v_top)

    /**
     * Uses GONE, so the view takes no space while hidden.
     */
    fun showVTop(show: Boolean) {
        vTop.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return mCurrentRecyclerView
    }


    /**
     * 我的叫醒团    停止间隔按钮状态
     */
    fun wakeGroupStop(bean: WakeGroupStopBean) {
        // The first page is cast straight to the wake-up group view. The update applies only when
        // the bean's positionType matches that view's, which bindData set to 0. It then redraws
        // just the given item with a payload, so a partial bind can be used.
        if (viewList.isNotEmpty()) {
            val viewListOne = viewList[0]
            val resultMyWakeUp: MyWakeUpGroupCategoryView = viewListOne as MyWakeUpGroupCategoryView
            if (resultMyWakeUp.positionType == bean.positionType) {
                resultMyWakeUp.setIsStop(bean.isStop)
                resultMyWakeUp.adapter!!.notifyItemChanged(bean.positionItem, 0)
            }
        }
    }


    /**
     * This switches the pager away and back, leaving it on the page that was shown before, and any
     * exception from the switch is ignored. Every count callback calls this.
     */
    internal fun initNumber() {
        try {
            val current = mViewPager.currentItem
            // For example, on page 1 this sets page 0 and then 1 again; on page 0 it goes to 1 and
            // back to 0.
            mViewPager.currentItem = if (current == 0) 1 else 0
            mViewPager.currentItem = current
        } catch (e: Exception) {
        }
    }
}
