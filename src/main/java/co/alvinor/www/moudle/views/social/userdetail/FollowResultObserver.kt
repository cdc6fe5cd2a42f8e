/*
 * Reacts to the result of a follow request for one topic item. It always clears the shared loading
 * guard. On a 200 response it restyles the follow button as followed, posts a profile event and a
 * TopicDynamicRefreshBean for the view's positionType on RxBus, calls setComment(3), and marks
 * every item by the same author as a friend.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.social.date.TopicDynamicRefreshBean

import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.textColor

/**
 * Marks the author as followed and refreshes every item of the same author.
 */
class FollowResultObserver<T> : Observer<BaseResponse<Any>> {
    val itemView: View
    val loading: Ref.BooleanRef
    val adapter: TopicDynamicAdapter
    val socialItem: SocialChildItem
    val helper: BaseViewHolder

    override fun onChanged(response: BaseResponse<Any>?) {
        // Cleared first, so a null or failed response still lets FollowClickListener send again.
        loading.element = false
        if (response == null) return
        if (response.code == 200) {
            itemView.findViewById<TextView>(R.id.tv_guanzhu)
                    .setBackgroundResource(R.drawable.round_gunzhu_theme_light)
            itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
            itemView.findViewById<TextView>(R.id.tv_guanzhu).textColor = ContextCompat.getColor(itemView.context, R.color.skinColorAccent)
            RxBus.getDefault().post(Event("profile", 9))
            RxBus.getDefault().post(TopicDynamicRefreshBean(adapter.categoryView.positionType))
            adapter.categoryView.setComment(3)
            var i = 0;
            // i counts positions in adapter.data so each matching item is redrawn with payload 0;
            // for example, if items 1 and 4 of five share the author's dynUserId,
            // notifyItemChanged runs for 1 and 4 only.
            for (item  in adapter.data) {
                val dynamicItem: SocialChildItem = item
                if (socialItem.dynUserId == dynamicItem.dynUserId) {
                    socialItem.userFriendStatus = "1"
                    dynamicItem.userFriendStatus = "1"
                    adapter.notifyItemChanged(i, 0)
                }
                i++
            }
        }
    }

    public constructor(itemView: View, loading: Ref.BooleanRef, adapter: TopicDynamicAdapter, socialItem: SocialChildItem, helper: BaseViewHolder) {
        this.itemView = itemView
        this.loading = loading
        this.adapter = adapter
        this.socialItem = socialItem
        this.helper = helper
    }
}
