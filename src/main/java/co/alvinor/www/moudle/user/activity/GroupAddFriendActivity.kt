/*
 * Lets the user pick friends to add to a group and returns the picked user ids to the caller.
 * After wiring the views, initView loads the group's members; that observer then requests the
 * followed-friends list. Each friend becomes a MemberInfo with an index letter and a flag saying
 * whether it is already in the group, and the sorted list fills the main list. Ticking a row adds
 * it to checkList, which is mirrored in a horizontal strip. The header's right button returns the
 * ticked ids as a comma-joined "ids" extra.
 */
package co.alvinor.www.moudle.user.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.CheckAdapter
import co.alvinor.www.moudle.adapter.GroupAddFriendAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.FriendVO
import co.alvinor.www.moudle.user.date.MemberInfo
import co.alvinor.www.moudle.user.date.MyFriendVO
import co.alvinor.www.moudle.user.date.UserCheckInfo
import co.alvinor.www.moudle.utils.StringUtils
import co.alvinor.www.widget.view.HeaderBar

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.weight.ClearEditText

import io.rong.imkit.mention.SideBar
import io.rong.imkit.tools.CharacterParser

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Locale

class GroupAddFriendActivity : SkinBaseActivity(),GroupAddFriendAdapter.OnWorkOrderItemClickListener,
    CheckAdapter.OnDeleteClickListener {

    /**
     * Every friend loaded, sorted by index letter; the unfiltered source for search and for
     * locating rows to refresh.
     */
    private val mAllMemberList:MutableList<MemberInfo> = mutableListOf()
    /**
     * Ticked members in tap order; this order becomes the order of ids in the returned string.
     */
    private val checkList:MutableList<MemberInfo> = mutableListOf()
    private val mAdapter by lazy { GroupAddFriendAdapter() }
    private val mCheckAdapter by lazy { CheckAdapter() }
    /**
     * Members of the group from the first request; addDate uses it only to set isGroupMember.
     */
    private val dateList = arrayListOf<FriendVO>()
    private lateinit var groupId:String
    private lateinit var userViewModel: UserViewModel

    override fun getLayoutId(): Int = R.layout.activity_select_single_friend

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<HeaderBar>(R.id.header).setTitleText("选择联系人")
        // The "target_id" extra is required; `!!` throws if the caller omits it.
        groupId = intent.getStringExtra("target_id")!!
        userViewModel = ViewModelProvider(this, UserViewModelFactory())[UserViewModel::class.java]
        findViewById<HeaderBar>(R.id.header).setRightClick {
            // With nothing ticked the screen finishes without calling setResult, so the caller
            // gets Android's default cancelled result; ticking users a, b, c yields "a,b,c".
            if (checkList.size>0){
                val builder = StringBuilder()
                for ((index, value) in checkList.withIndex()) {
                    if (index == 0) {
                        builder.append(value.userInfo.userId)
                    } else {
                        builder .append( ",").append(value.userInfo.userId)
                    }
                }
                val intent = Intent()
                intent.putExtra("ids", builder.toString())
                setResult(RESULT_OK, intent)
            }
            finish()
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rc_check_list).layoutManager = layoutManager
        mCheckAdapter.setOnDeleteListenerClickListener(this)
        findViewById<RecyclerView>(R.id.rc_check_list).adapter = mCheckAdapter
        mCheckAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rc_check_list))
        findViewById<SideBar>(R.id.rc_sidebar).setTextView(findViewById<TextView>(R.id.rc_popup_bg))
        findViewById<RecyclerView>(R.id.rc_list).layoutManager = LinearLayoutManager(mContext)
        mAdapter.setOnWorkOrderItemClickListener(this)
        findViewById<RecyclerView>(R.id.rc_list).adapter = mAdapter
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rc_list))
        // The sidebar passes the touched letter; its first character's code selects the section,
        // and -1 means no row has that letter, so no scroll happens.
        findViewById<SideBar>(R.id.rc_sidebar).setOnTouchingLetterChangedListener { s ->
            val position = mAdapter.getPositionForSection(s[0].code)
            if (position != -1) {
                findViewById<RecyclerView>(R.id.rc_list).scrollToPosition(position)
            }
        }
        findViewById<ClearEditText>(R.id.rc_edit_text).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // An empty query reuses mAllMemberList itself rather than a copy, so the sort
                // below reorders the full list in place.
                var filterDateList: MutableList<MemberInfo> = ArrayList()
                if (TextUtils.isEmpty(s.toString())) {
                    filterDateList = mAllMemberList
                } else {
                    filterDateList.clear()
                    for (sortModel in mAllMemberList) {
                        val name = sortModel.userInfo.name
                        // Members without a name can never match a non-empty query.
                        if (name!=null){
                            // A row matches if its name contains the query or its spelling from
                            // CharacterParser starts with it; both checks are case-sensitive.
                            if (name.contains(s) ||
                                CharacterParser.getInstance().getSelling(name).startsWith(
                                    s.toString())) {
                                filterDateList.add(sortModel)
                            }
                        }
                    }
                }
                // Filtered rows are re-sorted so the sidebar letters stay grouped.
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

    private fun getGroupMember(){
        showLoading("请稍后...")
        userViewModel.getGroupMember(groupId)
    }

    private fun getFriend(){
        showLoading("请稍后...")
        userViewModel.getFriends("FOLLOWING")
    }

    private fun subscribeUI() {
        // Group members are loaded first, then the friend list is requested
        userViewModel.groupMemberResult.observe(this, Observer<BaseResponse<List<FriendVO>>> { response ->
            hideLoading()
            // The friend request is sent even when the member response is null or empty.
            getFriend()
            // A null or empty member response leaves the previous dateList untouched, so no friend
            // is flagged from it.
            if (response != null && response.data != null && response.data.isNotEmpty()) {
                dateList.clear()
                dateList.addAll(response.data)
            }
        })
        userViewModel.getFriendsResult.observe(this, Observer<BaseResponse<List<MyFriendVO>>> { response ->
            hideLoading()
            if (response != null && response.data != null) {
                // With no friends the empty view is shown and mAllMemberList is left as it was.
                if (response.data.isEmpty()) {
                    mAdapter.setEmptyView(R.layout.empty_view)
                } else {
                    mAllMemberList.clear()
                    for (vo in response.data) {
                        addDate(UserCheckInfo(vo.userId, vo.nickname, Uri.parse(vo.portrait)))
                    }
                    Collections.sort(mAllMemberList, PinyinComparator.getInstance())
                    mAdapter.setNewData(mAllMemberList)
                }
                mAdapter.loadMoreComplete()
            } else {
                // A null response or null data shows the error view instead.
                mAdapter.setEmptyView(R.layout.error_view)
            }
        })
    }

    /**
     * Builds one row: the index letter is the uppercased first character of the name's spelling,
     * falling back to "#" when the spelling is null, empty or rejected by StringUtils.matches;
     * e.g. spelling "li" gives "L".
     */
    private fun addDate(userInfo: UserCheckInfo){
        val member = MemberInfo(userInfo)
        var string = "#"
        CharacterParser.getInstance().getSelling(userInfo.name)?.let {
            if (it.isNotEmpty()) {
                string = it.substring(0, 1).uppercase(Locale.ROOT)
            }
        }
        if (StringUtils.matches(string)) {
            member.letter = string.uppercase(Locale.ROOT)
        } else {
            member.letter = "#"
        }
        // Scans the whole dateList and flags the row when any group member has the same userId.
        var b = false
        for (vo in dateList){
            if (member.userInfo.userId == vo.userId ){
                b = true
            }
        }
        member.isGroupMember= b
        mAllMemberList.add(member)
    }

    /**
     * Orders rows by letter alone: "@" sorts first, "#" sorts last, other letters compare as
     * strings; e.g. "#", "B", "A" sort to A, B, #.
     */
    class PinyinComparator : Comparator<MemberInfo> {
        override fun compare(o1: MemberInfo, o2: MemberInfo): Int {
            // Equal letters return 0, and Collections.sort is stable, so rows sharing a letter
            // keep their insertion order.
            return if (o1.letter == o2.letter) 0 else if (o1.letter == "@" || o2.letter == "#") {
                -1
            } else if (o1.letter == "#" || o2.letter == "@") {
                1
            } else {
                o1.letter.compareTo(o2.letter)
            }
        }

        companion object {
            /**
             * Created on the first getInstance call and reused by every sort afterwards.
             */
            private var instance: PinyinComparator? = null
            fun getInstance(): PinyinComparator? {
                if (instance == null) {
                    instance = PinyinComparator()
                }
                return instance
            }
        }
    }

    /**
     * Acts on the check flag as it stands when the adapter calls back: a ticked row is added once,
     * and an unticked row is removed and its row redrawn.
     */
    override fun onWorkOrderItemClick(item: MemberInfo) {
        if (item.userInfo.check){
            if (!checkList.contains(item)){
                checkList.add(item)
                mCheckAdapter.setNewData(checkList)
            }
        }else{
            checkList.remove(item)
            mCheckAdapter.setNewData(checkList)
            if (mAllMemberList.contains(item)){
                // The payload 0 asks the adapter for a partial rebind of that row; the index comes
                // from the full list.
                mAdapter.notifyItemChanged(mAllMemberList.indexOf(item),0)
            }
        }
        // The selection strip is shown only while at least one member is ticked.
        if (checkList.size>0){
            findViewById<RecyclerView>(R.id.rc_check_list).visibility = View.VISIBLE
        }else{
            findViewById<RecyclerView>(R.id.rc_check_list).visibility = View.GONE

        }
    }

    /**
     * Called when a member is removed from the selection strip; it drops the member from checkList
     * and refreshes the strip.
     */
    override fun onDelete(item: MemberInfo) {
        checkList.remove(item)
        if (checkList.size>0){
            findViewById<RecyclerView>(R.id.rc_check_list).visibility = View.VISIBLE
        }else{
            findViewById<RecyclerView>(R.id.rc_check_list).visibility = View.GONE

        }
        mCheckAdapter.setNewData(checkList)
        // The row is refreshed at its index in the full list and again at its index in the
        // adapter's current data, which differs while a search filter is active.
        if (mAllMemberList.contains(item)){
            mAdapter.notifyItemChanged(mAllMemberList.indexOf(item),0)
        }
        if (mAdapter.data.contains(item)){
            mAdapter.notifyItemChanged(mAdapter.data.indexOf(item),0)
        }
    }

    /**
     * Pointer capture changes are ignored.
     */
    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

}
