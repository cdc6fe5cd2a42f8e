/*
 * Lets the user pick friends for a new group chat. The friend list is requested through
 * UserViewModel, and the result is turned into MemberInfo entries that carry an index letter.
 * Those entries are sorted into mAllMemberList, and the search box can filter them. Tapping a row
 * or a delete icon keeps checkList and the horizontal selected strip in step with the main list.
 * The header's right button sends the selected user ids, joined with commas, to
 * CreateGroupActivity and then closes this screen.
 */
package co.alvinor.www.moudle.user.activity

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.adapter.CheckAdapter
import co.alvinor.www.moudle.adapter.SelectSingFriendAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.MemberInfo
import co.alvinor.www.moudle.user.date.UserCheckInfo
import co.alvinor.www.moudle.utils.StringUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.sp.UserCache
import co.alvinor.www.ui.activity.CreateGroupActivity

import io.rong.imkit.tools.CharacterParser

import java.util.Collections
import java.util.Locale

import kotlinx.android.synthetic.main.activity_select_single_friend.*

import org.jetbrains.anko.startActivity

class SelectSingleFriendActivity : SkinBaseActivity(),
    SelectSingFriendAdapter.OnWorkOrderItemClickListener, CheckAdapter.OnDeleteClickListener {
    /**
     * 需要显示的群组成员列表
     */
    private val mAllMemberList: MutableList<MemberInfo> = ArrayList()

    /**
     * 选择的群组成员列表
     */
    private val checkList: MutableList<MemberInfo> = ArrayList()

    /**
     * Shows either the whole of mAllMemberList or a filtered, re-sorted list built by the search
     * watcher.
     */
    private val mAdapter: SelectSingFriendAdapter by lazy { SelectSingFriendAdapter() }

    /**
     * Shows checkList in the horizontal strip above the main list.
     */
    private val mCheckAdapter: CheckAdapter by lazy { CheckAdapter() }

    /**
     * 用户信息缓存
     */
    val userCache by lazy {
        UserCache(SealApp.getApplication())
    }

    /**
     * 用户信息相关的VM
     */
    private lateinit var userViewModel: UserViewModel


    override fun getLayoutId(): Int = R.layout.activity_select_single_friend

    override fun initView(savedInstanceState: Bundle?) {

        userViewModel = ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)

        header.setRightClick {
            // Creating a group needs at least one selected member, so the code in createGroupChat
            // can read checkList[0] without an empty check.
            if (checkList.size < 1) {
                Toast.makeText(
                    this,
                    "创建群聊至少选择一个人",
                    Toast.LENGTH_SHORT
                ).show()
                return@setRightClick
            }
            createGroupChat()
        }

        //设置已选择的RecycleView布局方式，横向
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rc_check_list.layoutManager = manager
        mCheckAdapter.setOnDeleteListenerClickListener(this)
        rc_check_list.adapter = mCheckAdapter
        mCheckAdapter.bindToRecyclerView(rc_check_list)

        //设置所有用户列表的RecycleView布局方式，纵向
        rc_sidebar.setTextView(rc_popup_bg)

        rc_list.layoutManager = LinearLayoutManager(mContext)
        mAdapter.setOnWorkOrderItemClickListener(this)
        rc_list.adapter = mAdapter
        mAdapter.bindToRecyclerView(rc_list)
        //设置右侧[A-Z]快速导航栏触摸监听
        rc_sidebar.setOnTouchingLetterChangedListener { s ->
            val position: Int = mAdapter.getPositionForSection(s[0].code)
            if (position != -1) {
                rc_list.scrollToPosition(position)
            }
        }

        //设置搜索框变化的监听
        rc_edit_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var filterDateList: MutableList<MemberInfo> = ArrayList()
                if (TextUtils.isEmpty(s.toString())) { //搜索框为空时，显示所有的用户信息
                    // An empty query reuses the mAllMemberList object itself, so the sort below
                    // reorders the master list in place and the adapter holds that same list.
                    filterDateList = mAllMemberList
                } else { //根据搜索框的内容进行模糊查找
                    filterDateList.clear()
                    for (info in mAllMemberList) {
                        val userInfo = info.userInfo
                        val name = userInfo.name
                        if (name != null) {
                            // A member matches if the name contains the query (case-sensitive), or
                            // if the CharacterParser spelling of the name starts with the query
                            // text.
                            if (name.contains(s) || CharacterParser.getInstance().getSelling(name)
                                    .startsWith(s.toString())
                            ) {
                                filterDateList.add(info)
                            }
                        }
                    }
                }
                //对过滤后的数据进行排序
                Collections.sort(filterDateList, PinyinComparator.getInstance())
                //刷新用户列表
                mAdapter.setNewData(filterDateList)
                mAdapter.notifyDataSetChanged()
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // The observer is registered before the request is sent; it also hides the loading view
        // that getFriend shows.
        subscribeUI()
        getFriend()
    }

    private fun getFriend() {
        showLoading("请稍后...")
        //获取好友列表
        userViewModel.getFriends("FOLLOWING")
    }

    private fun createGroupChat() {
        showLoading("请稍后...")
        val entity = SharedInfo.getInstance().getEntity(
            UserCacheInfo::class.java
        )
        val groupName =
            if (checkList.size < 2) entity.name + "," + checkList[0].userInfo.name
            else entity.name + "," + checkList[0].userInfo.name + "," + checkList[1].userInfo.name
        //构建userId的聚合字符串
        val idBuilder = StringBuilder()
        // The separator is added only before the second and later ids, so ids a, b and c become
        // "a,b,c" with no trailing comma.
        for ((i, info) in checkList.withIndex()) {
            if (i > 0) idBuilder.append(",")
            idBuilder.append(info.userInfo.userId)
        }

        startActivity<CreateGroupActivity>("approval" to idBuilder.toString())
        // Closing this screen means going back from the group screen skips the selection step.
        finish()

    }

    private fun subscribeUI(){
        //为需要使用的网络请求添加监听
        userViewModel.getFriendsResult.observe(this, Observer {
                hideLoading()
                // A missing response or missing data shows the error view, an empty list shows the
                // empty view, and anything else rebuilds mAllMemberList. loadMoreComplete is
                // reached only when a response with data arrived.
                if (it == null || it.data == null) {
                    mAdapter.setEmptyView(R.layout.error_view)
                } else {
                    if (it.data.isEmpty()) {
                        mAdapter.setEmptyView(R.layout.empty_view)  //加载不到用户数据时，显示空视图
                    } else {
                        // Clearing first keeps a repeated result from adding each friend twice.
                        mAllMemberList.clear()
                        for (vo in it.data) {
                            addDate(
                                UserCheckInfo(vo.userId,vo.nickname,Uri.parse(vo.portrait))
                            )
                        }
                        // The first sort uses MemberMentionedActivity's comparator, while search
                        // results use the one nested in this class.
                        Collections.sort(mAllMemberList, MemberMentionedActivity.PinyinComparator.getInstance())
                        mAdapter.setNewData(mAllMemberList)
                    }
                    mAdapter.loadMoreComplete()
                }
        })
    }

    /**
     * The index letter is the upper-cased first character of the name's spelling. For example,
     * "zhang" gives "Z". A null or empty spelling, or a first letter that StringUtils.matches
     * rejects, gives "#".
     */
    private fun addDate(userInfo: UserCheckInfo) {
        val info = MemberInfo(userInfo)
        //提取首字母
        var indexString = "#"
        val selling = CharacterParser.getInstance().getSelling(userInfo.name)
        if (selling != null && selling.isNotEmpty()) {
            indexString = selling.substring(0, 1).uppercase(Locale.ROOT)
        }
        if (StringUtils.matches(indexString)) {
            info.letter = indexString.uppercase(Locale.ROOT) //转换为大写
        } else {
            info.letter = "#"
        }
        mAllMemberList.add(info)
    }


    /**
     * RecycleView点击事件监听
     */
    override fun onWorkOrderItemClick(item: MemberInfo) {
        // The branch follows the item's current check flag. The contains test keeps a member from
        // being added to checkList twice.
        if (item.userInfo.check) {
            if (!checkList.contains(item)) {
                checkList.add(item)
                mCheckAdapter.setNewData(checkList)
            }
        } else {
            checkList.remove(item)
            mCheckAdapter.setNewData(checkList)
            if (mAllMemberList.contains(item)) {
                // The row position is the item's index in mAllMemberList, with payload 0 for a
                // partial rebind. That position matches the on-screen row only while the full list
                // is shown.
                mAdapter.notifyItemChanged(mAllMemberList.indexOf(item), 0)
            }
        }

        //修改已选择RecycleView的显示
        if (checkList.size > 0) {
            rc_check_list.visibility = View.VISIBLE
        } else {
            rc_check_list.visibility = View.GONE
        }
    }

    /**
     * 已选择的RecycleView点击删除图标响应事件
     */
    override fun onDelete(item: MemberInfo) {
        checkList.remove(item)

        //修改已选择RecycleView的显示
        if (checkList.size > 0) {
            rc_check_list.visibility = View.VISIBLE
        } else {
            rc_check_list.visibility = View.GONE
        }

        //同步修改原始用户列表的显示
        mCheckAdapter.setNewData(checkList)
        // The first refresh uses the member's index in the full list. The second uses its index in
        // the adapter's current data, which differs while a search filter is active.
        if (mAllMemberList.contains(item)) {
            mAdapter.notifyItemChanged(mAllMemberList.indexOf(item), 0)
        }

        //同步刷新当前显示列表中的该项
        if (mAdapter.data.contains(item)) {
            mAdapter.notifyItemChanged(mAdapter.data.indexOf(item), 0)
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    /**
     * Sorts members by index letter: "@" comes first, "#" comes last, and other letters use plain
     * string order. For example, "A" against "#" gives -1, and "#" against "B" gives 1.
     */
    class PinyinComparator : Comparator<MemberInfo> {
        companion object{
            private var instance: PinyinComparator? = null
            /**
             * One comparator is created on the first call and reused after that.
             */
            fun getInstance(): PinyinComparator? {
                if (instance == null) {
                    instance =
                        PinyinComparator()
                }
                return instance
            }
        }

        override fun compare(o1: MemberInfo, o2: MemberInfo): Int {
            // Equal letters return 0 first, so two "@" or two "#" entries never reach the special
            // cases below.
            return if (o1.letter == o2.letter) {
                0
            } else if (o1.letter == "@" || o2.letter == "#") {
                -1
            } else if (o1.letter == "#" || o2.letter == "@") {
                1
            } else {
                o1.letter.compareTo(o2.letter)
            }
        }
    }
}
