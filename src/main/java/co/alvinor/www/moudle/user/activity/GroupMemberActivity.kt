/*
 * Shows a group's members as a searchable list indexed by letter, so that one member can be picked
 * and handed back to the calling screen. initView reads the group id and a "from" mode from the
 * intent and wires up the list, the side bar and the search box. It then subscribes to the view
 * model and only after that requests the members. Each response is filtered by groupUserType
 * according to the mode, given an index letter by addDate, sorted by PinyinComparator and stored
 * in mAllMemberList, which the search box filters from. Tapping a member sets an OK result that
 * carries its data and finishes the screen.
 */
package co.alvinor.www.moudle.user.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.date.PartraiUriVO
import co.alvinor.www.moudle.adapter.MemberMentionedAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.FriendVO
import co.alvinor.www.moudle.user.date.MemberInfo
import co.alvinor.www.moudle.user.date.UserCheckInfo
import co.alvinor.www.moudle.utils.StringUtils
import co.alvinor.www.widget.view.HeaderBar

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import com.syvara.core.weight.ClearEditText

import io.rong.imkit.mention.SideBar
import io.rong.imkit.tools.CharacterParser

import java.util.Collections
import java.util.Comparator
import java.util.Locale

class GroupMemberActivity : SkinBaseActivity(), MemberMentionedAdapter.OnWorkOrderItemClickListener {
    private lateinit var from: String
    private lateinit var groupId: String
    private val mAdapter by lazy { MemberMentionedAdapter() }
    private lateinit var userViewModel: UserViewModel
    /**
     * Holds the full sorted list for the current response; it is cleared and refilled on each
     * non-empty response, and every search result is built from it.
     */
    private val mAllMemberList by lazy { mutableListOf<MemberInfo>() }

    override fun initView(savedInstanceState: Bundle?) {
        // Both extras are force-unwrapped, so starting this screen without "target_id" or "from"
        // throws.
        groupId = intent.getStringExtra("target_id")!!
        from = intent.getStringExtra("from")!!
        if (from == "AddManager") {
            findViewById<HeaderBar>(R.id.header).setTitleText("添加管理员")
        } else if (from == "transfer") {
            findViewById<HeaderBar>(R.id.header).setTitleText("群管理权转让")
        }
        //viewModel
        userViewModel = ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
        // Lets the side bar show the touched letter in the popup text view.
        findViewById<SideBar>(R.id.rc_sidebar).setTextView(findViewById<TextView>(R.id.rc_popup_bg))

        findViewById<RecyclerView>(R.id.rc_list).layoutManager = LinearLayoutManager(mContext)
        mAdapter.setOnWorkOrderItemClickListener(this)
        findViewById<RecyclerView>(R.id.rc_list).adapter = mAdapter
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rc_list))

        findViewById<SideBar>(R.id.rc_sidebar).setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // Only the first character's code is used as the section key; a result of -1 means
                // no section matches, and the list does not scroll.
                s[0].let {
                    val position = mAdapter.getPositionForSection(it.code)
                    if (position != -1) {
                        findViewById<RecyclerView>(R.id.rc_list).scrollToPosition(position)
                    }
                }
            }
        })
        findViewById<ClearEditText>(R.id.rc_edit_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var filterDateList = mutableListOf<MemberInfo>()
                if (TextUtils.isEmpty(s.toString())) {
                    // With an empty query this aliases mAllMemberList itself, so the sort below
                    // reorders the shared list in place and the adapter receives that same list
                    // object.
                    filterDateList = mAllMemberList
                } else {
                    filterDateList.clear()
                    mAllMemberList.forEach {
                        val name = it.userInfo!!.name
                        // A member matches if its name contains the query (case-sensitive) or if
                        // its CharacterParser spelling starts with it, e.g. "zh" matches a name
                        // spelled "zhang..."; a member with a null name never matches, and a null
                        // userInfo throws.
                        if (name != null && (name.contains(s)
                                || CharacterParser.getInstance().getSelling(name).startsWith(s.toString()))) {
                            filterDateList.add(it)
                        }
                    }
                }
                Collections.sort(filterDateList, PinyinComparator.getInstance())
                mAdapter.setNewData(filterDateList)
                mAdapter.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        subscribeUI()
        getGroupMember()
    }

    private fun getGroupMember() {
        showLoading("请稍等...")
        userViewModel.getGroupMember(groupId)
    }

    private fun subscribeUI() {
        userViewModel.groupMemberResult.observe(this, object : Observer<BaseResponse<List<FriendVO>>?> {
            override fun onChanged(response: BaseResponse<List<FriendVO>>?) {
                hideLoading()
                // A null response or null data shows the error view and returns early, skipping
                // loadMoreComplete.
                if (response == null || response.data == null) {
                    mAdapter.setEmptyView(R.layout.error_view)
                    return
                } else if (response.data.isEmpty()) {
                    mAdapter.setEmptyView(R.layout.empty_view)
                }
                else {
                    mAllMemberList.clear()
                    response.data.forEach {
                        // The "delete" and "AddManager" modes keep only type "3", the "transfer"
                        // mode keeps types "2" and "3", and any other mode keeps every member.
                        if (from == "delete" || from == "AddManager") {
                            if (it.groupUserType == "3") {
                                addDate(UserCheckInfo(it.userId.toString(), it.userNickname,Uri.parse(it.userPortrait)))
                            }

                        }else if(from == "transfer"){
                            if(it.groupUserType =="2"||it.groupUserType == "3"){
                                addDate(UserCheckInfo(it.userId.toString(), it.userNickname,Uri.parse(it.userPortrait)))
                            }
                        } else {
                            addDate(UserCheckInfo(it.userId.toString(), it.userNickname, Uri.parse(it.userPortrait)))
                        }
                    }
                    Collections.sort(mAllMemberList, PinyinComparator.getInstance())
                    mAdapter.setNewData(mAllMemberList)
                }
                mAdapter.loadMoreComplete()
            }
        })
    }

    /**
     * The letter is the upper-cased first character of the name's spelling, e.g. "li" gives "L". A
     * null or empty spelling, or a letter that StringUtils.matches rejects, gives "#".
     */
    private fun addDate(userInfo: UserCheckInfo) {
        val gd = MemberInfo(userInfo)
        val pinyin = CharacterParser.getInstance().getSelling(userInfo.name)
        var sortString = "#"
        if (pinyin != null && pinyin.isNotEmpty()) {
            sortString = pinyin.substring(0, 1).uppercase(Locale.ROOT)
        }
        if (StringUtils.matches(sortString)) {
            gd.letter = sortString.uppercase(Locale.ROOT)
        }
        else {
            gd.letter = "#"
        }
        mAllMemberList.add(gd)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_group_member
    }

    /**
     * The "delete" and "transfer" modes return only userId, "AddManager" also returns the name and
     * the head URL, and any other mode ignores the click.
     */
    override fun onWorkOrderItemClick(item: MemberInfo) {
        if (from == "delete" || from == "transfer") {
            val intent = Intent()
            intent.putExtra("userId", item.userInfo!!.userId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (from == "AddManager") {
            val intent = Intent()
            intent.putExtra("userId", item.userInfo!!.userId)
            intent.putExtra("userName", item.userInfo!!.name)
            val portraitUri = item.userInfo!!.portraitUri
            // The portrait Uri is serialized to JSON and parsed into PartraiUriVO to read
            // uriString, so this depends on that JSON containing a matching field.
            val conversionObj = JsonUtils.parseObject(JsonUtils.parseBeanToString(portraitUri), PartraiUriVO::class.java)
            intent.putExtra("headUrl", conversionObj.uriString)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    /**
     * Equal letters compare as 0, "@" sorts first and "#" sorts last, and everything else uses
     * string order. For example, with "#" and "A" the first check fails, the second sees o1 as "#"
     * and returns 1, so "#" goes after "A". Collections.sort is stable, so members with the same
     * letter keep their insertion order.
     */
    class PinyinComparator : Comparator<MemberInfo> {
        override fun compare(o1: MemberInfo, o2: MemberInfo): Int {
            return if (o1.letter == o2.letter) {
                0
            } else if (o1.letter == "@" || o2.letter == "#") {
                -1
            } else if (o1.letter == "#" || o2.letter == "@") {
                1
            } else {
                o1.letter!!.compareTo(o2.letter!!)
            }
        }

        companion object {
            private var instance: PinyinComparator? = null

            /**
             * This creates the instance lazily on first call without synchronization, and it
             * returns the same instance afterwards.
             */
            fun getInstance(): PinyinComparator? {
                if (instance == null) {
                    instance = PinyinComparator()
                }
                return instance
            }
        }
    }
}
