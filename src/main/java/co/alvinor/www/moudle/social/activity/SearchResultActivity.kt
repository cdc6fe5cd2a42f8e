/*
 * Shows search results for one text query in two tabs, posts and users, and handles follow and
 * unfollow taps from the user tab. initView fills the search box from the "content" intent extra,
 * builds the pager, attaches the LiveData observers and runs the first search. Pressing the
 * keyboard search key saves the term to history and searches again. Post results arrive in
 * searchDynamicListResult and user results in userViewModel.searchUserResult, and the observers
 * pass them to the two fragments. Follow events come over RxBus and call addFriend or
 * deleteFriend; on code 200 the matching row is updated and a profile event is posted.
 */
package co.alvinor.www.moudle.social.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.SearchFocusBean
import co.alvinor.www.moudle.social.date.SearchHistoryVO
import co.alvinor.www.moudle.social.date.SearchUserBean
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.social.fragment.SearchDynamicFragment
import co.alvinor.www.moudle.social.fragment.SearchUserDynamicFragment
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : SkinBaseActivity() {

    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    // Handed to searchDynamicList on every search, so the post results land here and the observer
    // in initViewModel handles them.
    private val searchDynamicListResult: MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>?>?>> = MutableLiveData()

    private val searchDynamicFragment: SearchDynamicFragment by lazy {
        SearchDynamicFragment()
    }

    private val searchUserDynamicFragment: SearchUserDynamicFragment by lazy {
        SearchUserDynamicFragment()
    }

    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    // Read on first use only; its id is the current user passed to deleteFriend when unfollowing.
    private val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_back.setOnClickListener {
            finish()
        }
        // The initial query comes from the intent, and the searchDynamic call at the end of
        // initView runs it without saving it to history.
        edt_search.setText(intent.getStringExtra("content"))
        edt_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or whitespace-only query shows a toast and runs no search, but still
                    // returns true so the search key is consumed.
                    if (TextUtils.isEmpty(v!!.textTrim())) {
                        Toast.makeText(this@SearchResultActivity, "请输入内容", Toast.LENGTH_SHORT).show()
                    } else {
                        insertData(edt_search.textTrim)
                        searchDynamic()
                    }
                    return true
                }

                return false
            }

        })
        // Observers are attached before the first search is sent.
        initFragment()
        initViewModel()
        searchDynamic()
        initRxBus()
    }

    private fun initFragment() {
        val titleList: MutableList<String> = ArrayList()
        val fragmentList: MutableList<Fragment> = ArrayList()
        titleList.add("动态")
        fragmentList.add(searchDynamicFragment)

        titleList.add("用户")
        fragmentList.add(searchUserDynamicFragment)
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Removing the custom view returns an unselected tab to its default title.
                tab!!.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The selected tab gets an inflated title_text_layout_home view that carries the
                // same tab text.
                tab!!.customView = null
                val layout = LayoutInflater.from(this@SearchResultActivity).inflate(R.layout.title_text_layout_home, null) as LinearLayout
                val tv = layout.findViewById<TextView>(R.id.textView)
                tv.text = tab.text
                tab.customView = layout
            }
        })
        // getItem returns the lazy fragment instances, so the fragments shown are the same objects
        // the observers call setData on; only the visible page is resumed.
        view_pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titleList[position]
            }
        }
        // Tabs are built from getPageTitle, so "动态" maps to page 0 (posts) and "用户" to page 1
        // (users).
        tab_layout.setupWithViewPager(view_pager)
        // With two pages, a limit of 1 keeps both fragments attached while the user switches tabs.
        view_pager.offscreenPageLimit = 1
    }

    private fun initViewModel() {
        // If the response, its wrapper or its list is null, nothing is sent, and the post tab
        // keeps its previous results.
        searchDynamicListResult.observe(this, Observer { Response ->
            if (null == Response || null == Response?.data || null == Response.data!!.data) {
                return@Observer
            }

            // An empty result list clears the post tab.
            if (Response?.data!!.data!!.size == 0) {
                searchDynamicFragment.setData(ArrayList())
            } else {
                val data = java.util.ArrayList<SocialChildItem>()
                for (response in Response.data!!.data!!) {
                    // Image (2), video (3) and topic (4) items are shown, as SearchDynamicFragment
                    // draws them. Items with a null or other category are dropped.
                    if (null != response.dynCategory && response.dynCategory == 2) {
                        data.add(response)
                    } else if (null != response.dynCategory && (response.dynCategory == 3 || response.dynCategory == 4)) {
                        data.add(response)
                    }

                    searchDynamicFragment.setData(data)
                }
            }
        })

        // Unlike posts, a null user response clears the user tab instead of leaving old results in
        // place.
        userViewModel.searchUserResult.observe(this, Observer { Response ->
            if (null == Response || null == Response?.data) {
                searchUserDynamicFragment.setData(java.util.ArrayList())
                return@Observer
            }

            if (Response.data!!.size == 0) {
                searchUserDynamicFragment.setData(ArrayList())
            } else {
                searchUserDynamicFragment.setData(Response.data!!)
            }
        })
    }

    private fun searchDynamic() {
        // Both searches use the same trimmed text and run every time; their results come back
        // separately through the two observers.
        socialViewModel.searchDynamicList(edt_search.textTrim, searchDynamicListResult)
        userViewModel.searchUser(edt_search.textTrim)
    }

    // Keeps at most five distinct terms, oldest first. For example, [a,b,c,d,e] plus f removes a
    // and gives [b,c,d,e,f]; searching c again changes nothing, though the entity is saved anyway.
    private fun insertData(tempName: String) {
        if (null == SharedInfo.getInstance().getEntity(SearchHistoryVO::class.java)) {
            // An empty history is stored first, so the getEntity call below finds an entity.
            SharedInfo.getInstance().saveEntity(SearchHistoryVO(ArrayList<String>()))
        }

        val entity: SearchHistoryVO = SharedInfo.getInstance().getEntity(SearchHistoryVO::class.java)

        if (!entity.historyList.contains(tempName)) {
            if (entity.historyList.size > 4) {
                entity.historyList.removeAt(0)
            }
            entity.historyList.add(tempName)
        }
        SharedInfo.getInstance().saveEntity(entity)
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {

        // Each SearchUserBean follows the user when isFocus is true and unfollows otherwise; the
        // subscription is passed to subscription.
        subscription(RxBus.getDefault().toObservable<SearchUserBean>(SearchUserBean::class.java)
                .subscribe { bean ->
                    if (bean.isFocus) {
                        // Each tap gets its own LiveData and observer, so the responses of
                        // different taps stay apart.
                        val mutableLiveData = MutableLiveData<BaseResponse<Any>>()
                        mutableLiveData.observe(this@SearchResultActivity, Observer {
                            // The loading state is hidden on any response, even a null one or one
                            // with an error code.
                            hideLoading()
                            if (null == it) {
                                return@Observer
                            }

                            if (it.code == 200) {
                                // Marks the row at bean.poistion as followed, then posts the
                                // profile event.
                                searchUserDynamicFragment.refreshFocus(SearchFocusBean(bean.poistion, true))
                                RxBus.getDefault().post(Event("profile", 9))
                            }

                        })
                        userViewModel.addFriend(bean.userId!!, "", mutableLiveData)
                    } else {
                        val mutableLiveData = MutableLiveData<BaseResponse<Any>>()
                        mutableLiveData.observe(this@SearchResultActivity, Observer {
                            hideLoading()
                            if (null == it) {
                                return@Observer
                            }

                            if (it.code == 200) {
                                // Marks the row at bean.poistion as not followed after the
                                // unfollow succeeds.
                                searchUserDynamicFragment.refreshFocus(SearchFocusBean(bean.poistion, false))
                                RxBus.getDefault().post(Event("profile", 9))
                            }
                        })

                        userViewModel.deleteFriend(bean.userId!!, userCacheInfo.id, mutableLiveData)
                    }
                }
        )
    }
}
