/*
 * Shows the members of one wake-up group in a list, with three sort modes picked from a header
 * popup and a nickname search box. Each sort change or search stores a type value and calls
 * wakeUpMemoryList, which shows a loading dialog and asks AngelViewModel for the list. The
 * observer set up in initViewModel hides the loading dialog and fills MyMembersAdapter with the
 * result. When type is null, it also gives each member an initial letter, sorts by it and shows
 * the SideBar for letter jumps.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.MyMembersAdapter
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.StringUtils
import co.alvinor.www.ui.view.SocialMorePopWindow
import co.alvinor.www.ui.widget.SideBar
import co.alvinor.www.utils.CharacterParser

import java.util.Collections
import java.util.Comparator

import kotlinx.android.synthetic.main.activity_my_wake_up_group_members.*
import org.jetbrains.anko.startActivity

class MyWakeUpGroupMembersActivity:SkinBaseActivity(),SocialMorePopWindow.OnPopWindowItemClickListener,MyMembersAdapter.OnMyItemClickListener {
    override fun getLayoutId(): Int = R.layout.activity_my_wake_up_group_members
    private val angelViewModel:AngelViewModel by lazy {
        ViewModelProvider(this,AngelViewModelFactory())[AngelViewModel::class.java]
    }
    /**
     * Read from the intent extra "id" and force-unwrapped on every request, so the screen needs
     * that extra to be present.
     */
    private var groupId:String?=null
    private var angelId:String?=null
    /**
     * Null selects default mode, which groups members by initial letter. "ASC" or "DESC" is passed
     * through to the request, and letter grouping is then skipped.
     */
    private var type:String?=null
    private val mAdapter:MyMembersAdapter by lazy {
        MyMembersAdapter(this)
    }
    private val morePopWindow: SocialMorePopWindow by lazy {
        SocialMorePopWindow(this, this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        groupId = intent.getStringExtra("id")
        // Any exception while reading "openId" leaves angelId null, so the request still runs
        // without it.
        angelId = try {
            intent.getStringExtra("openId")
        }catch (e:Exception){
            null
        }

        header.setRightImg(R.drawable.ic_sorting)
        header.setRightClick {
            showMore()
        }
        morePopWindow.setOneText("默认排序")
        morePopWindow.setTwoText("被叫次数升序")
        morePopWindow.setThreeText("被叫次数降序")

        recycler_view.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnMyItemListenerClickListener(this)
        recycler_view.adapter = mAdapter
        // Runs after the adapter is assigned, so later setEmptyView calls in the observer have a
        // list to attach to.
        mAdapter.bindToRecyclerView(recycler_view)

        sb_sidebar.setTextView(tv_popup_bg)
        sb_sidebar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // 该字母首次出现的位置
                val position = mAdapter.getPositionForSection(s[0].toInt())
                // A result of -1 means no row carries that letter, so the list is left where it
                // is.
                if (position != -1) {
                    recycler_view.smoothScrollToPosition(position)
                }
            }
        })
        edt_search.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_SEARCH){
                    if (edt_search.textTrim().isEmpty()){
                        Toast.makeText(this@MyWakeUpGroupMembersActivity,"请输入昵称",Toast.LENGTH_SHORT).show()
                    }else{
                        // A search always switches to "ASC" and ticks the second popup option, so
                        // search results come back without letter grouping.
                        type = "ASC"
                        morePopWindow .twoCheck()
                        wakeUpMemoryList()
                    }
                    return true
                }
                return false
            }
        })
        // Registers the observer before the first request is sent.
        initViewModel()
        wakeUpMemoryList()
    }

    private fun initViewModel(){
        angelViewModel.wakeUpMemoryListResult.observe(this, Observer {
            hideLoading()
            // A null response or null data shows the error layout, while an empty list shows the
            // empty layout. Both cases clear any old rows first.
            if (it==null||it.data==null){
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.error_view)
            }else{
                if (it.data.isEmpty()){
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view)
                }else {
                    val data = it.data
                    // Initials are computed only in default mode, because only that mode shows the
                    // SideBar.
                    if (type == null) {
                        sb_sidebar.visibility = View.VISIBLE
                        for (datum in data) {
                            // Members with no nickname get a fixed placeholder nickname, so every
                            // row has text to spell.
                            if ((datum.nickname == null) || (datum.nickname!!.isEmpty())) {
                                datum.nickname = "黎亲"
                            }
                            // For example, a spelling "zhang" gives "Z". A null or empty spelling
                            // gives "#".
                            val pinyin = CharacterParser.getInstance().getSpelling(datum.nickname)
                            val sortString =
                                if (pinyin != null && pinyin.isNotEmpty()) pinyin.substring(
                                    0,
                                    1
                                ).toUpperCase() else "#"
                            // Any initial that StringUtils.matches rejects is stored as "#", so it
                            // joins the catch-all group.
                            if (StringUtils.matches(sortString)) {
                                datum.nameSpelling = sortString.toUpperCase()
                            } else {
                                datum.nameSpelling = "#"
                            }
                        }
                        // Sorts the response list in place. Equal initials compare as 0, "@" comes
                        // before everything, and "#" comes after everything. For example, "B"
                        // against "#" returns -1, so B sorts first. Other initials use plain
                        // string order.
                        Collections.sort(
                            data,
                            Comparator<CallWakeUpVO> { callWakeUpVO, t1 ->
                                // 按首字母排序，"@" 在前，"#" 在后
                                if (callWakeUpVO.nameSpelling == t1.nameSpelling) {
                                    0
                                } else if (callWakeUpVO.nameSpelling == "@" || t1.nameSpelling == "#") {
                                    -1
                                } else if (callWakeUpVO.nameSpelling == "#" || t1.nameSpelling == "@") {
                                    1
                                } else {
                                    callWakeUpVO.nameSpelling!!.compareTo(t1.nameSpelling!!)
                                }
                            })
                        // Tells the adapter whether to draw letter-section rows, matching whether
                        // the SideBar is visible.
                        mAdapter.type = true
                    } else {
                        sb_sidebar.visibility = View.GONE
                        mAdapter.type = false
                    }
                    mAdapter.setNewData(data)
                }
            }
        })
    }

    private fun showMore() {
        morePopWindow.showPopupWindow(v_right)
    }

    private fun wakeUpMemoryList(){
        showLoading("请稍等...")
        // Sends the current type and the trimmed search text, so an empty box asks for the whole
        // group. The loading dialog opened here is closed only in the observer.
        angelViewModel.wakeUpMemoryList(true,angelId,groupId!!,type,edt_search.textTrim())
    }

    /**
     * Each popup option sets its own type, ticks its option and reloads. The search box text stays
     * in the request.
     */
    override fun onThreeClick() {
        type = "DESC"
        morePopWindow.threeCheck()
        wakeUpMemoryList()
    }

    override fun onTwoClick() {
        type = "ASC"
        morePopWindow.twoCheck()
        wakeUpMemoryList()
    }

    /**
     * Returning to null brings back letter grouping and the SideBar once the response arrives.
     */
    override fun onOneClick() {
        type = null
        morePopWindow.oneCheck()
        wakeUpMemoryList()
    }

    /**
     * Opens the tapped member's profile, keyed by that member's userId.
     */
    override fun onMyItem(item: CallWakeUpVO) {
        startActivity<UserDetailsActivity>("userId" to item.userId)
    }
}
