/*
 * Two-tab screen that pairs a TabLayout with a ViewPager holding MyLineListFragment and
 * MyJoinListFragment. setupWithViewPager builds the tabs and takes their titles from getPageTitle.
 * The listener gives the selected tab a custom view inflated from title_text_layout_d100 that
 * shows the tab's text. An unselected tab has its custom view removed, so it falls back to the
 * default look.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.fragment.MyJoinListFragment
import co.alvinor.www.moudle.running.fragment.MyLineListFragment

import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_my_line_list.*

class MyLineListActivity : SkinBaseActivity() {


    override fun initView(savedInstanceState: Bundle?) {
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The old custom view is cleared before a new one is inflated, so a tab never
                // keeps two.
                tab.customView = null
                val tabView = LayoutInflater.from(mContext).inflate(R.layout.title_text_layout_d100, null) as LinearLayout
                val textView = tabView.findViewById<TextView>(R.id.textView)
                textView.text = tab.text
                tab.customView = tabView
            }
        })
        // Titles and fragments are matched by index: 0 pairs "我发起的" with MyLineListFragment, and 1
        // pairs "我加入的" with MyJoinListFragment. getCount uses the fragment list's size, so a
        // fragment added without a title would make getPageTitle go out of bounds.
        val tabs = arrayListOf("我发起的", "我加入的")
        val mFragments = arrayListOf<Fragment>()
        mFragments.add(MyLineListFragment())
        mFragments.add(MyJoinListFragment())
        // With this behavior only the visible page is resumed. getItem hands back the instances
        // created above instead of making new ones.
        view_pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = mFragments.size
            override fun getItem(position: Int) = mFragments[position]
            override fun getPageTitle(position: Int): CharSequence? = tabs[position]
        }
        tab_layout.setupWithViewPager(view_pager)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_my_line_list
    }
}
