/*
 * Displays two share pages for a sports report in a ViewPager with tabs, built from four image
 * strings passed in the starting intent. initView creates two SportReportShareFragment instances.
 * They share the "img" and "img2" arguments and differ only in "img3", which gets the img3 extra
 * on the first page and the img4 extra on the second. The adapter serves this prebuilt list.
 * setupWithViewPager links the tab strip to the pager, so tab titles come from getPageTitle. A
 * selection listener puts a custom white-text view on the selected tab and clears it from the tab
 * being left.
 */
package co.alvinor.www.moudle.running.activity

import android.annotation.SuppressLint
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
import co.alvinor.www.moudle.running.fragment.SportReportShareFragment

import com.google.android.material.tabs.TabLayout

class SportsReportShareActivity : SkinBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_sports_report_share
    }

    /**
     * Suppression is needed because the tab view is inflated with a null parent.
     */
    @SuppressLint("InflateParams")
    override fun initView(savedInstanceState: Bundle?) {

        // Absent extras are null and are passed into the fragment bundles unchanged.
        val img = intent.getStringExtra("img")
        val img2 = intent.getStringExtra("img2")
        val img3 = intent.getStringExtra("img3")
        val img4 = intent.getStringExtra("img4")

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab) {

                // The old custom view is cleared first, so each selection installs a freshly
                // inflated view carrying the tab's current text.
                tab.customView = null

                val tabView = LayoutInflater.from(this@SportsReportShareActivity)
                    .inflate(R.layout.title_text_layout_white_d150, null) as LinearLayout
                val textView = tabView.findViewById<TextView>(R.id.textView)
                textView.text = tab.text

                tab.customView = tabView
            }

        })
        // Positions in this list must line up with dataFragment: index 0 titles the first fragment
        // and index 1 the second.
        val dataTitles = arrayListOf<String>().apply {
            add("数据报告" )
            add("综合报告" )
        }
        val dataFragment = arrayListOf<Fragment>().apply {

            add(SportReportShareFragment().apply {

                arguments = Bundle().apply {
                    putString("img",img)
                    putString("img2",img2)
                    putString("img3",img3)
                }
            })

            add(SportReportShareFragment().apply {

                arguments = Bundle().apply {
                    putString("img",img)
                    putString("img2",img2)
                    putString("img3",img4)
                }
            })
        }

        val viewPager = findViewById<ViewPager>(R.id.view_pager)

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed. getItem
        // hands back the same prebuilt fragment instances every time.
        viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
            override fun getItem(position: Int): Fragment {

                return  dataFragment[position]
            }

            override fun getCount(): Int {

                return dataFragment.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return dataTitles[position]
            }

        }
        // This runs after the listener is attached, so tabs created here go through the same
        // selection handling.
        tabLayout.setupWithViewPager(findViewById(R.id.view_pager))
    }


}
