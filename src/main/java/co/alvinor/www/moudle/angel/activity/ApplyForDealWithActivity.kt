package co.alvinor.www.moudle.angel.activity

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.fragment.ApplyForDealWithFragment
import co.alvinor.www.moudle.angel.fragment.WakeUpTransferFragment
import co.alvinor.www.moudle.base.SkinBaseActivity

import kotlinx.android.synthetic.main.activity_apply_for_deal_with.*

/**
 * 申请处理: the angel's pending requests, in two tabs. "叫醒申请" lists users asking to be woken,
 * "转移申请" lists wake-up groups other angels want to hand over. Each tab opens
 * ValidationActivity to agree or refuse, and reloads itself when that screen decides.
 */
class ApplyForDealWithActivity : SkinBaseActivity() {

    private val fragments: List<Fragment> by lazy {
        listOf(ApplyForDealWithFragment.getInstance(), WakeUpTransferFragment.getInstance())
    }
    private val titles = listOf("叫醒申请", "转移申请")

    override fun getLayoutId() = R.layout.activity_apply_for_deal_with

    override fun initView(savedInstanceState: Bundle?) {
        img_back.setOnClickListener { finish() }
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        tab_layout.setupWithViewPager(view_pager)
    }
}
