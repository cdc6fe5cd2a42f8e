/*
 * Binds each CallWakeUpVO row of a member list: nickname, round avatar, an optional letter header
 * and a follow button. When type is true, a row shows its nameSpelling as a header only if it is
 * the first row in data whose uppercased first character matches the section getSectionForPosition
 * gives it. The follow button's label and isFocus come from userFriendStatus. A tap calls
 * addFriend or deleteFriend on the activity-scoped UserViewModel, and per-bind LiveData results
 * then update the row and its stored status and post a profile event over RxBus. Row taps reach
 * OnMyItemClickListener.
 */
package co.alvinor.www.moudle.angel.adapter

import android.view.View
import android.widget.SectionIndexer
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.utils.StringUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

import de.hdodenhof.circleimageview.CircleImageView

class MyMembersAdapter(private val activity: AppCompatActivity) : BaseQuickAdapter<CallWakeUpVO, BaseViewHolder>(R.layout.item_my_members),
    SectionIndexer {
    var options: RequestOptions = RequestOptions()
        .error(R.drawable.seal_app_logo)

    //listener
    private var onDeleteListener: OnMyItemClickListener? = null
    /**
     * When false, every letter header is hidden and no section lookup is done.
     */
    var type: Boolean = true
    /*USER*/
    private val userViewModel: UserViewModel by lazy { ViewModelProvider(activity, UserViewModelFactory()).get(UserViewModel::class.java) }
    /**
     * Read once on first use and then kept; its id hides the follow button on the current user's
     * own row and is passed to deleteFriend.
     */
    private val userCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }
    fun setOnMyItemListenerClickListener(listener: OnMyItemClickListener) {
        this.onDeleteListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: CallWakeUpVO) {
        val itemView = helper.itemView
        // Local to this bind and captured by the click listener and both observers, so it blocks a
        // second tap until any result, even a null one, arrives.
        var callLoading = false
        itemView.findViewById<TextView>(R.id.tv_username).text = item.nickname
        Glide.with(SealApp.getApplication())
            .load(item.portrait)
            .apply(options)
            .into(itemView.findViewById(R.id.img_user_head) as CircleImageView)
        // 拿到首字母的ASCII码
        if (type) {
            // Worked example: with spellings "ann", "Bob", "bea", rows 1 and 2 share the section
            // for B, the lookup returns 1, so only row 1 shows the header.
            val section = getSectionForPosition(helper.layoutPosition)
            // 该首字母第一次出现的位置
            val firstletter = getPositionForSection(section)
            // 如果行号等于该字母的位置，显示字母
            if (helper.layoutPosition == firstletter) {
                itemView.findViewById<TextView>(R.id.letter).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.letter).text = data[helper.layoutPosition].nameSpelling
            } else {
                itemView.findViewById<TextView>(R.id.letter).visibility = View.GONE
            }
        } else {
            itemView.findViewById<TextView>(R.id.letter).visibility = View.GONE
        }
        // Statuses 0 and 2 show an unfollowed button, and 1 and 3 a followed one; isFocus set here
        // decides which request a tap sends.
        when (item.userFriendStatus!!.toInt()) {
            0 -> {
                itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.skin_ic_btn5)
                item.isFocus = false
            }
            1 -> {
                itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.skin_ic_btn6)
                item.isFocus = true
            }
            2 -> {
                itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.skin_ic_btn5)
                item.isFocus = false
            }
            3 -> {
                itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "相互关注"
                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.skin_ic_btn6)
                item.isFocus = true
            }
        }
        // The button stays visible only for a non-empty userId that differs from the cached user's
        // id; null or empty ids hide it.
        item.userId?.let {
            if (it.isNotEmpty()) {
                if (it == userCacheInfo.id) {
                    itemView.findViewById<View>(R.id.tv_guanzhu).visibility = View.INVISIBLE
                }else{
                    itemView.findViewById<View>(R.id.tv_guanzhu).visibility = View.VISIBLE
                }
            }else{
                itemView.findViewById<View>(R.id.tv_guanzhu).visibility = View.INVISIBLE
            }
        }?: run{
            itemView.findViewById<View>(R.id.tv_guanzhu).visibility = View.INVISIBLE
        }
        //关注/取消关注点击事件
        (itemView.getTag(R.id.tv_guanzhu) as? List<*>)?.forEach { (it as? MutableLiveData<*>)?.removeObservers(activity) }
        val addFriendResult = MutableLiveData<BaseResponse<Any>>()
        addFriendResult.observe(activity, Observer {
            callLoading = false
            it ?: return@Observer
            if (it.code == 200) {
                item.isFocus = true
                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.skin_ic_btn4)
                if (item.userFriendStatus!!.toInt() == 4) {
                    itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "相互关注"
                } else {
                    itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                }
                // The status is kept so that a rebind shows the follow: a follower followed back is mutual.
                item.userFriendStatus = if (item.userFriendStatus == "2") "3" else "1"
                RxBus.getDefault().post(Event("profile", 9))
            }
        })
        val deleteFriendResult = MutableLiveData<BaseResponse<Any>>()
        deleteFriendResult.observe(activity, Observer {
            callLoading = false
            it ?: return@Observer
            if (it.code == 200) {
                item.isFocus = false
                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.skin_ic_btn3)
                itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                // Undoes the follow in the stored status: mutual 3 falls back to 2, anything else
                // to 0.
                item.userFriendStatus = if (item.userFriendStatus == "3") "2" else "0"
                RxBus.getDefault().post(Event("profile", 9))
            }
        })
        // Stored on the view so the next bind of this view can find and detach these observers.
        itemView.setTag(R.id.tv_guanzhu, listOf(addFriendResult, deleteFriendResult))
        itemView.findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener {
            if (!callLoading) {
                callLoading = true
                if (!item.isFocus) {
                    userViewModel.addFriend(item.userId!!, "", addFriendResult)
                } else {
                    // Passes the current user's id along with the target's id.
                    userViewModel.deleteFriend(item.userId!!, userCacheInfo.id, deleteFriendResult)
                }
            }
        }

        itemView.setOnClickListener { }
        // Replaces the empty listener set just above; the callback fires only for rows with a
        // non-empty userId.
        helper.itemView.setOnClickListener {
            if (item.userId != null){
                if (item.userId!!.isNotEmpty()){
                    onDeleteListener?.onMyItem(item)
                }
            }
        }
    }


    /**
     * No section objects are supplied; only the position and section mapping below is used.
     */
    override fun getSections(): Array<Any>? {
        return arrayOf()
    }

    override fun getSectionForPosition(position: Int): Int {
        return StringUtils.chatA(data[position].nameSpelling)
    }

    /**
     * Scans data from the start and returns the first index whose uppercased nameSpelling begins
     * with the character whose code equals sectionIndex, e.g. 66 matches "bea" as 'B'; -1 when no
     * row matches.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        for (i in 0 until data.size) {
            val sortStr = data[i].nameSpelling!!.toUpperCase()
            val firstChar = sortStr[0]

            if (firstChar.toInt() == sectionIndex) {
                return i
            }
        }
        return -1
    }

    /**
     * Invoked from the row click in convert with the bound item.
     */
    interface OnMyItemClickListener {
        fun onMyItem(item: CallWakeUpVO)
    }
}
