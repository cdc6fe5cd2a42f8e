/*
 * Starts a follow request from the follow button of a topic item, with a Ref.BooleanRef shared
 * with the result observer as a guard against repeated taps; the outcome arrives on
 * addFriendResult rather than here.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.SocialChildItem

import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse

import kotlin.jvm.internal.Ref

/**
 * Sends a follow request when the author is not followed yet.
 */
class FollowClickListener : View.OnClickListener {
    val itemView: View
    val loading: Ref.BooleanRef
    val addFriendResult: MutableLiveData<BaseResponse<Any>>
    val adapter: TopicDynamicAdapter
    val socialItem: SocialChildItem
    val helper: BaseViewHolder

    override fun onClick(v: View) {
        // loading stays true until whoever observes addFriendResult clears it;
        // FollowResultObserver does so on any emission when it is given the same Ref.
        if (!loading.element) {
            loading.element = true
            // The button's current text decides the state: any label other than the unfollowed one
            // sends nothing, so the guard is released straight away.
            if (itemView.findViewById<TextView>(R.id.tv_guanzhu).text == "关注") {
                adapter.categoryView.userViewModel.addFriend(socialItem.dynUserId!!, "", addFriendResult)
            } else {
                loading.element = false
            }
        }
    }

    constructor(itemView: View, loading: Ref.BooleanRef, addFriendResult: MutableLiveData<BaseResponse<Any>>, adapter: TopicDynamicAdapter, socialItem: SocialChildItem, helper: BaseViewHolder) {
        this.itemView = itemView
        this.loading = loading
        this.addFriendResult = addFriendResult
        this.adapter = adapter
        this.socialItem = socialItem
        this.helper = helper
    }
}
