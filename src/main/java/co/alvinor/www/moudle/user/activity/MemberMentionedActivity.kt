/*
 * Shows the user's followed friends as a letter-indexed list that can be searched, and opens a
 * private RongIM chat when one is tapped. initView wires the list, the letter sidebar and the
 * search box, registers the friends observer, and then requests the FOLLOWING friends. Each
 * response rebuilds mAllMemberList and sorts it with PinyinComparator, giving every member an
 * index letter taken from the pinyin of its name. Typing in the search box filters that list into
 * new adapter data.
 */
package co.alvinor.www.moudle.user.activity

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.MemberMentionedAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.date.MemberInfo
import co.alvinor.www.moudle.user.date.MyFriendVO
import co.alvinor.www.moudle.user.date.UserCheckInfo
import co.alvinor.www.moudle.utils.StringUtils

import com.syvara.core.app.net.base.BaseResponse

import io.rong.imkit.RongIM
import io.rong.imkit.mention.SideBar
import io.rong.imkit.tools.CharacterParser
import io.rong.imlib.model.Conversation

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Locale

import kotlinx.android.synthetic.main.rc_mention_members.*

import org.jetbrains.anko.startActivity

class MemberMentionedActivity : SkinBaseActivity(), MemberMentionedAdapter.OnWorkOrderItemClickListener {

    /**
     * Full friend list from the last non-empty response, sorted by index letter; the search box
     * filters from it, and an empty query shows it directly.
     */
    private val mAllMemberList = mutableListOf<MemberInfo>()

    private val mAdapter by lazy {
        MemberMentionedAdapter()
    }
    private lateinit var userViewModel: UserViewModel

    override fun getLayoutId(): Int {
        return R.layout.rc_mention_members
    }

    override fun initView(savedInstanceState: Bundle?) {
        header.setRightText("群聊")
        header.setRightClick {
            startActivity<MyGroupListActivity>()
        }

        userViewModel =
            ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)

        // The sidebar shows the touched letter in rc_popup_bg while the user drags over it.
        rc_sidebar.setTextView(rc_popup_bg)
        rc_list.layoutManager = LinearLayoutManager(mContext)
        mAdapter.setOnWorkOrderItemClickListener(this)
        rc_list.adapter = mAdapter
        mAdapter.bindToRecyclerView(rc_list)
        rc_sidebar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // The adapter is asked for the first row of the section keyed by the touched
                // letter's char code, e.g. "B" gives 66; -1 means no member has that letter, so
                // the list stays where it is.
                val position = mAdapter.getPositionForSection(s[0].code)
                if (position != -1) {
                    rc_list.scrollToPosition(position)
                }
            }
        })
        rc_edit_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int,
                count: Int
            ) {
                var filterDateList: MutableList<MemberInfo> = ArrayList()
                // An empty query restores the full list. Otherwise a member matches when its name
                // contains the typed text or when its pinyin spelling starts with it, so a name
                // can also be found by typing the start of its pinyin. A member with a null name
                // never matches a non-empty query.
                if (TextUtils.isEmpty(s.toString())) {
                    filterDateList = mAllMemberList
                } else {
                    filterDateList.clear()
                    for (info in mAllMemberList) {
                        val name = info.userInfo.name
                        if (name != null && (name.contains(s) || CharacterParser.getInstance()
                                .getSelling(name).startsWith(
                                    s.toString()
                                ))
                        ) {
                            filterDateList.add(info)
                        }
                    }
                }
                // 根据a-z进行排序
                Collections.sort(filterDateList, PinyinComparator.getInstance())
                mAdapter.setNewData(filterDateList)
                mAdapter.notifyDataSetChanged()
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        subscribeUI()
        getFriend()
    }

    /**
     * Shows the wait dialog that the friends observer later hides, then asks the view model for
     * friends of type FOLLOWING; the result arrives through getFriendsResult.
     */
    private fun getFriend() {
        showLoading("请稍后...")
        userViewModel.getFriends("FOLLOWING")
    }

    private fun subscribeUI() {
        userViewModel.getFriendsResult
            .observe(this, Observer<BaseResponse<List<MyFriendVO>>> {
                hideLoading()
                // A null response or null data shows the error view. An empty list shows the empty
                // view and leaves the current adapter data in place.
                if (it != null && it.data != null) {
                    if (it.data!!.isEmpty()) {
                        mAdapter.setEmptyView(R.layout.empty_view)
                    } else {
                        // The list is cleared first so that a repeated response does not duplicate
                        // members. Each friend becomes a UserCheckInfo built from its id, nickname
                        // and portrait URI, and is added through addDate.
                        mAllMemberList.clear()
                        it.data!!.map { item ->
                            addDate(
                                UserCheckInfo(
                                    item.userId, item.nickname,
                                    Uri.parse(item.portrait)
                                )
                            )
                        }
                        Collections.sort(mAllMemberList, PinyinComparator.getInstance())
                        mAdapter.setNewData(mAllMemberList)
                    }
                    mAdapter.loadMoreComplete()
                } else {
                    mAdapter.setEmptyView(R.layout.error_view)
                }
            })
    }


    /**
     * Wraps the user in a MemberInfo whose letter drives sorting and the sidebar sections. The
     * letter is the upper-cased first character of the name's pinyin, kept only if
     * StringUtils.matches accepts it, otherwise "#". A pinyin of "wang" gives "W"; a null or empty
     * pinyin leaves "#", which ends as "#" on either branch.
     */
    private fun addDate(userInfo: UserCheckInfo) {
        val info = MemberInfo(userInfo)
        var hanzi = "#"
        // 汉字转换成拼音
        val pinyin = CharacterParser.getInstance().getSelling(userInfo.name)
        if (pinyin != null && pinyin.isNotEmpty()) {
            hanzi = pinyin.substring(0, 1).toUpperCase(Locale.ROOT)
        }
        if (StringUtils.matches(hanzi)) {
            info.letter = hanzi.toUpperCase(Locale.ROOT)
        } else {
            info.letter = "#"
        }
        mAllMemberList.add(info)
    }

    /**
     * Tapping a member opens a private RongIM conversation with that user, titled with their name.
     */
    override fun onWorkOrderItemClick(item: MemberInfo) {
        RongIM.getInstance().startConversation(
            this, Conversation.ConversationType.PRIVATE, item.userInfo.userId,
            item.userInfo.name, null
        )
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    /**
     * Orders MemberInfo by index letter only, so members that share a letter keep their relative
     * order under Collections.sort, which is stable.
     */
    class PinyinComparator : Comparator<MemberInfo> {
        override fun compare(lhs: MemberInfo, rhs: MemberInfo): Int {
            // "@" sorts before every other letter and "#" after; equal letters compare as equal,
            // then the lhs checks run, and all other letters compare as plain strings.
            return if (lhs.letter == rhs.letter)
                0
            else if (lhs.letter == "@" || rhs.letter == "#")
                -1
            else if (lhs.letter == "#" || rhs.letter == "@")
                // For example, lhs "#" against rhs "Z" passes the first checks and returns 1 here,
                // while "A" against "C" falls through to compareTo and gives a negative value.
                1
            else
                lhs.letter.compareTo(rhs.letter)
        }

        companion object {

            private var instance: PinyinComparator? = null

            /**
             * Creates the shared comparator on the first call and returns that same instance
             * afterwards.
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
