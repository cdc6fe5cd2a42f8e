/*
 * Shows user search results as a list whose rows carry an avatar, a nickname and a follow button,
 * and opens a user's details when a row is tapped. Tapping the button shows a loading indicator
 * and posts a SearchUserBean on RxBus with the row position, a follow-or-unfollow flag and the
 * user id. refreshFocus takes a SearchFocusBean and writes its isAdd into the item at the given
 * position. It then marks that item in focusRefreshed and asks for a payload rebind that repaints
 * only the button. setData replaces the list, or shows the empty view when the list is empty.
 */
package co.alvinor.www.moudle.social.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.social.date.SearchFocusBean
import co.alvinor.www.moudle.social.date.SearchUserBean
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.date.SearchUserVO

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.makeramen.roundedimageview.RoundedImageView

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textColor

import java.util.Collections
import java.util.IdentityHashMap

class SearchUserDynamicFragment : SkinBaseFragment() {

    /**
     * Assigned in initView, so calling refreshFocus or setData before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: BaseQuickAdapter<SearchUserVO, BaseViewHolder>

    // Items whose follow state was set by refreshFocus, so isAdd takes precedence over the status.
    private val focusRefreshed: MutableSet<SearchUserVO> =
        Collections.newSetFromMap(IdentityHashMap<SearchUserVO, Boolean>())

    companion object {
        fun getInstance(): SearchUserDynamicFragment {
            return SearchUserDynamicFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.search_dynamic_fragment

    /**
     * Builds the adapter, attaches it to the RecyclerView and starts with an empty list. The
     * follow set is keyed by object identity, so only the exact item instance passed through
     * refreshFocus counts as refreshed.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext)
        mAdapter = object :
            BaseQuickAdapter<SearchUserVO, BaseViewHolder>(R.layout.item_search_user, emptyList()) {
            override fun convert(helper: BaseViewHolder?, item: SearchUserVO?) {
                helper!!.itemView.apply {
                    // Both helper and item are force-unwrapped, so a null in either throws here;
                    // after this line item is smart-cast to non-null for the rest of convert.
                    Glide.with(mContext).load(item!!.portrait)
                        .into(findViewById<RoundedImageView>(R.id.img_user_head))
                    findViewById<TextView>(R.id.tv_username).text = item.nickname
                    // "3" shows mutual follow and "1" shows followed. Any other value, including
                    // null, shows the plain follow button. After refreshFocus the shown state follows isAdd.
                    val status = if (focusRefreshed.contains(item)) {
                        // For example, a refreshed item with isAdd true and status "3" stays "3",
                        // with isAdd true and status "2" becomes "1", and with isAdd false becomes
                        // null, which shows the plain follow button.
                        if (item.isAdd) (if (item.userFriendStatus == "3") "3" else "1") else null
                    } else item.userFriendStatus
                    when (status) {
                        "3" -> {
                            findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(
                                R.drawable.round_gunzhu_theme_light
                            )
                            findViewById<TextView>(R.id.tv_guanzhu).textColor =
                                resources.getColor(R.color.skinColorAccent)
                            findViewById<TextView>(R.id.tv_guanzhu).text = "互相关注"
                        }
                        "1" -> {
                            findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(
                                R.drawable.round_gunzhu_theme_light
                            )
                            findViewById<TextView>(R.id.tv_guanzhu).textColor =
                                resources.getColor(R.color.skinColorAccent)
                            findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                        }
                        else -> {
                            findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(
                                R.drawable.round_guanzhu_theme
                            )
                            findViewById<TextView>(R.id.tv_guanzhu).textColor =
                                resources.getColor(R.color.white)
                            findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                        }
                    }
                    // The shown label decides the action: "关注" means not yet followed, so true
                    // (follow) is posted, and any other label posts false. layoutPosition is read
                    // at click time, so it reflects the row's current place.
                    findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener {
                        showLoading("请稍等...")
                        if (findViewById<TextView>(R.id.tv_guanzhu).textTrim() == "关注") {
                            // userId is force-unwrapped here and in the else branch, so a row with
                            // a null userId throws on click.
                            RxBus.getDefault().post(
                                SearchUserBean(
                                    helper.layoutPosition, true, item.userId!!
                                )
                            )
                        } else {
                            RxBus.getDefault().post(
                                SearchUserBean(
                                    helper.layoutPosition,
                                    false, item.userId!!
                                )
                            )
                        }
                    }
                    // Tapping anywhere else on the row opens UserDetailsActivity with the userId
                    // extra, which may be null.
                    setOnClickListener {
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            UserDetailsActivity::class.java,
                            arrayOf("userId" to item.userId)
                        )
                    }
                }
            }

            // A non-empty payload list means a partial update, as sent by refreshFocus, so only
            // the follow button is repainted and the avatar is not reloaded.
            override fun onBindViewHolder(
                holder: BaseViewHolder,
                position: Int,
                payloads: MutableList<Any>
            ) {
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    // Partial update: only refresh the follow button
                    holder.getView<TextView>(R.id.tv_guanzhu).let {
                        // This branch reads isAdd directly and never consults focusRefreshed. It
                        // gives the same result as convert for a refreshed item: isAdd true with
                        // status "3" shows mutual follow, isAdd true otherwise shows followed, and
                        // isAdd false shows follow.
                        if (data[position].isAdd) {
                            if (data[position].userFriendStatus == "3") {
                                it.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                it.textColor = resources.getColor(R.color.skinColorAccent)
                                it.text = "互相关注"
                            } else {
                                it.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                                it.textColor = resources.getColor(R.color.skinColorAccent)
                                it.text = "已关注"
                            }
                        } else {
                            it.setBackgroundResource(R.drawable.round_guanzhu_theme)
                            it.textColor = resources.getColor(R.color.white)
                            it.text = "关注"
                        }
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        // Runs last, once the adapter is bound to the RecyclerView whose empty view it sets.
        resultEmpty()
    }

    private fun resultEmpty() {
        // Clears the rows and shows the empty_view layout in their place.
        mAdapter.setNewData(emptyList())
        mAdapter.setEmptyView(R.layout.empty_view)
    }

    /**
     * poistion must index the current data, otherwise this throws. Marking the item makes later
     * full rebinds, for example after recycling on scroll, follow isAdd instead of the unchanged
     * userFriendStatus. The payload 0 only makes the payload list non-empty; its value is never
     * read.
     */
    fun refreshFocus(bean: SearchFocusBean) {
        mAdapter.data[bean.poistion].isAdd = bean.isAdd
        focusRefreshed.add(mAdapter.data[bean.poistion])
        mAdapter.notifyItemChanged(bean.poistion, 0)
    }

    fun setData(data: List<SearchUserVO>) {
        // An empty result shows the empty layout. Otherwise the list replaces the current data as
        // given.
        if (data.isEmpty()) {
            resultEmpty()
        } else {
            mAdapter.setNewData(data)
        }
    }

    /**
     * This fragment handles no messages, so every message is reported as unhandled.
     */
    override fun handleMessage(msg: Message): Boolean = false
}
