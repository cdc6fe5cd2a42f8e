/*
 * Reads a JSON "content" extra into a TargetEvent and shows its distance, time length and heat
 * targets as three tabbed pages. One Bundle carrying all three values becomes the arguments of
 * every fragment. A ViewPager adapter serves the pages from the fragments and titles lists, which
 * are filled in matching order before the adapter is attached. The TabLayout gives the selected
 * tab an inflated custom title view and clears it when the tab is unselected.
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
import co.alvinor.www.moudle.running.date.TargetEvent
import co.alvinor.www.moudle.running.fragment.DistanceFragment
import co.alvinor.www.moudle.running.fragment.HeatFragment
import co.alvinor.www.moudle.running.fragment.TimeLengthFragment

import com.syvara.core.utils.JsonUtils
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_set_target.*

class SetTargetActivity : SkinBaseActivity() {

    private val mDistance by lazy { DistanceFragment.getInstance() }
    private val mTimeLength by lazy { TimeLengthFragment.getInstance()}
    private val mHeat by lazy { HeatFragment.getInstance()}

    var fragments = ArrayList<Fragment>()
    var titles = ArrayList<String>()

    override fun initView(savedInstanceState: Bundle?) {
        val content = intent.getStringExtra("content")
        val event = JsonUtils.parseObject(content, TargetEvent::class.java)
        val bundle = Bundle()
        bundle.putString("distance",event.distance)
        bundle.putString("timeLength",event.timeLength)
        bundle.putString("heat",event.heat)
        // The same Bundle object is shared by all three fragments, so each one sees all three
        // values.
        mDistance.arguments = bundle
        mTimeLength.arguments = bundle
        mHeat.arguments = bundle
        // The titles and fragments lists are read by the same position, so entries must be added
        // in the same order.
        titles.add("        距离        ")
        titles.add("        时长        ")
        titles.add("        热量        ")
        fragments.add(mDistance)
        fragments.add(mTimeLength)
        fragments.add(mHeat)
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The old custom view is cleared first, then rebuilt from the tab's own text.
                tab!!.customView = null
                val view = LayoutInflater.from(this@SetTargetActivity).inflate(R.layout.
                    title_text_layout_long,null)
                val textView = (view as LinearLayout).findViewById<TextView>(R.id.textView)
                textView.text = tab.text
                tab.customView = view
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab!!.customView = null
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // With this behavior only the visible fragment reaches the resumed state.
        view_pager.adapter =  object : FragmentStatePagerAdapter(supportFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
               return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        // The tabs are created here from getPageTitle, after the adapter exists.
        tab_layout.setupWithViewPager(view_pager)
        // With three pages and a limit of 2, the other two pages stay within range from any
        // position. On page 0, pages 1 and 2 are both kept, so no fragment is destroyed on swipe.
        view_pager.offscreenPageLimit = 2
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_set_target
    }
}
