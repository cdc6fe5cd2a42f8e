package co.alvinor.www.moudle.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.notice.activity.MessageNoticeActivity
import co.alvinor.www.moudle.social.activity.ReleaseDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialSearchActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.ui.activity.UserMainActivity
import co.alvinor.www.ui.widget.DragPointView
import co.alvinor.www.utils.ImageLoaderUtils
import com.syvara.core.utils.FastClickUtils
import com.syvara.core.utils.GLog
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.social_fragment.view.*
import kotlinx.android.synthetic.main.title_text_layout_home.view.*
import org.jetbrains.anko.startActivity

class SocialFragment : SkinBaseFragment(){
    override fun getLayoutId(): Int = R.layout.social_fragment

    val titles = arrayListOf<String>()
    val fragments = arrayListOf<Fragment>()

    companion object {
        fun getInstance() = SocialFragment()
    }

    override fun handleMessage(msg: Message): Boolean = false

    override fun onResume() {
        super.onResume()
        var user = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
        user?.let {
            if (it.portraitUri.isNotEmpty()){
                ImageLoaderUtils.displayUserPortraitImage(it.portraitUri, view?.head_img)
            }
        }
        (fragments[view!!.tab_layout.selectedTabPosition] as SocialChildListFragment).onRefreshDynamicData()
    }

    override fun initView(contentView: View?, savedInstanceState: Bundle?) {
        view!!.rl_message.setOnClickListener {
            requireActivity().startActivity<MessageNoticeActivity>()
        }
        initFragment()
        var user = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
        user?.let {
            if (it.portraitUri.isNotEmpty()){
                ImageLoaderUtils.displayUserPortraitImage(it.portraitUri, view?.head_img)
            }
        }
        initListener()
    }

    private fun initFragment() {
        titles.add("热度")
        titles.add("关注")
        for (index in 0 until titles.size) {
            fragments.add(SocialChildListFragment().apply {
                arguments = Bundle().apply {
                    putString("socail_child_item", titles[index])
                }
            })
        }
        view!!.tab_layout.addOnTabSelectedListener(object:TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab!!.customView = null
                val layout = LayoutInflater.from(mContext).inflate(R.layout.title_text_layout_home, null) as LinearLayout
                layout.textView.text = tab.text
                tab.customView = layout
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab!!.customView = null
            }
        })
        view!!.view_pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
            override fun getItem(p0: Int): Fragment {
                return fragments[p0]
            }

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        view!!.tab_layout.setupWithViewPager(view!!.view_pager)
        view!!.view_pager.offscreenPageLimit = 1
    }

    private fun initListener() {
        view!!.search_phone.setOnClickListener {
            requireActivity().startActivity<SocialSearchActivity>()
        }
        view!!.head_img.setOnClickListener {
            requireActivity().startActivity<UserMainActivity>()
        }
        view!!.img_release.setOnClickListener {
            if (FastClickUtils.isFastClick()) return@setOnClickListener
            requireActivity().startActivity<ReleaseDynamicActivity>()

        }
    }

    /**
     * 设置tab未读消息数的可见性
     */
    fun setNumVisibility(visible:Int){
        if (view!!.findViewById<DragPointView>(R.id.dpv_num)!=null){
            view!!.dpv_num.visibility=visible
        }
    }

    /**
     * 设置tab的未读消息数
     */
    fun setNum(num:String?){
        if (view!!.findViewById<DragPointView>(R.id.dpv_num)!=null){
            view!!.dpv_num.setText(num)
        }
        GLog.i("LMJB","接收推送消息 ($num）条  ")
    }

    /**
     * 设置未读消息数的拖拽监听器
     */
    fun setTabUnReadNumDragListener( listener: DragPointView.OnDragListencer?){
        if (view!!.findViewById<DragPointView>(R.id.dpv_num)!=null){
            view!!.dpv_num.setDragListencer(listener)
        }
    }
}
