/*
 * Builds a tabbed pager of message categories. initView sets up the back button and a tab
 * listener, then initViewModel observes msgResult and calls msgVOListData. A response with code
 * 200 and a non-empty list goes to initListData. That method creates one SocialMessageFragment per
 * MessageVO, passing its type as the "regType" argument, and attaches a pager whose tab titles
 * come from each MessageVO's name.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.date.MessageVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.fragment.SocialMessageFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_social_message.*

class SocialMessageActivity : SkinBaseActivity(){
    /** ViewModel */
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_social_message
    // Pages follow the order of the MessageVO list, and the pager adapter reads from this list by
    // position.
    val fragments = arrayListOf<Fragment>()
    override fun initView(savedInstanceState: Bundle?) {

        img_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               finish()
            }
        })

        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            // Removing the custom view returns the tab to its default text, so only the selected
            // tab shows the title_text_layout styling.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView = null
            }

            // Clears any earlier custom view, then inflates a fresh title_text_layout and copies
            // the tab's text into its textView.
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView = null
                val customView = LayoutInflater.from(mContext)
                    .inflate(R.layout.title_text_layout, null) as LinearLayout
                val titleTextLayout = customView.findViewById<TextView>(R.id.textView)
                titleTextLayout.text = tab.text
                tab.customView = customView
            }

        })

        initViewModel()

    }


    private fun initViewModel(){
        socialViewModel.msgResult.observe(this, Observer {
            // A null response is ignored, and so is any code other than 200.
            it?:kotlin.run { return@Observer }
            if (it.code == 200){
                // This is true only when data is non-null and has at least one entry.
                if (it.data?.isNullOrEmpty() == false){
                    initListData(it.data!!)
                }
            }
        })

        // Called after the observer is registered, so the response is handled by the code above.
        socialViewModel.msgVOListData()
    }
    /**
     * 初始化导航栏
     */
    private fun initListData(beans: MutableList<MessageVO>) {
        // For example, a list of three MessageVOs yields three fragments, each with regType set to
        // the string form of its type.
        var size = beans.size
        for (bean in 0 until size){
            val fragment = SocialMessageFragment()
            val bundle = Bundle()
            bundle.putString("regType", beans[bean].type.toString())
            fragment.arguments = bundle
            fragments.add(fragment)
        }

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. getItem and
        // getCount read fragments, while the titles read beans at the same position.
        val mPagerAdapter = object: FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
               return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
               return beans[position].name
            }
        }

        view_pager.adapter = mPagerAdapter
        // setupWithViewPager creates one tab per page from getPageTitle, and the listener above
        // then styles whichever tab is selected.
        tab_layout.setupWithViewPager(view_pager)
    }

}
