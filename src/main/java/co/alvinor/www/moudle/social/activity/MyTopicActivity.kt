/*
 * Shows two MyTopicFragment pages in a ViewPager tied to a TabLayout. Each page is built from one
 * title string, which serves both as its tab label and as its "regType" argument. The tab listener
 * swaps in an inflated custom view for the selected tab and removes it when the tab is unselected,
 * so only the current tab uses that layout.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.fragment.MyTopicFragment
import com.google.android.material.tabs.TabLayout

class MyTopicActivity : SkinBaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) { }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Removing the custom view returns the tab to its default appearance.
                tab.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Cleared first so the new inflated view fully replaces any earlier one.
                tab.customView = null
                val item = LayoutInflater.from(mContext).inflate(R.layout.title_text_layout_d100, null) as LinearLayout
                val text_title = item.findViewById<TextView>(R.id.textView)
                text_title.text = tab.text
                tab.customView = item
            }
        })
        
        // Order matters: index 0 becomes the first tab and page, index 1 the second.
        val title = ArrayList<String>()
        title.add("我关注的")
        title.add("我发布的")

        // Holds the fragments, index-aligned with title so getItem and getPageTitle agree for each
        // position.
        val drawable = ArrayList<Fragment>()
        for (index in title.indices) {
            val myTopicFragment = MyTopicFragment()
            val bundle = Bundle()
            // The fragment receives the tab text itself as its "regType" value.
            bundle.putString("regType", title[index])
            myTopicFragment.arguments = bundle
            drawable.add(myTopicFragment)
        }

        // Only the visible page is resumed; the pager serves the prebuilt fragment instances
        // rather than creating new ones.
        findViewById<ViewPager>(R.id.view_pager).adapter = object :
            FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            override fun getItem(position: Int): Fragment {
                return drawable[position]
            }

            override fun getCount(): Int {
                return drawable.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return title[position]
            }
        }

        // Tabs are generated from getPageTitle, so the adapter must be set before this call.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_topic
    }
}
