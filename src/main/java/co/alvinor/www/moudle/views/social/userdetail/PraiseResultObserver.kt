/*
 * Applies a praise response to one topic item on screen: it clears the shared zanLoading guard on
 * any emission and, on a 200 response, flips isPra and moves the visible counter and icon to
 * match.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.SocialChildItem

import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse

import kotlin.jvm.internal.Ref

/**
 * Toggles the praise state and updates the praise counter and icon.
 */
class PraiseResultObserver<T> : Observer<BaseResponse<Any>> {
    val itemView: View
    val zanLoading: Ref.BooleanRef
    val adapter: TopicDynamicAdapter
    val socialItem: SocialChildItem
    val helper: BaseViewHolder

    override fun onChanged(response: BaseResponse<Any>?) {
        zanLoading.element = false
        if (response == null) return
        if (response.code == 200) {
            socialItem.isPra = !socialItem.isPra;
            // The count is read from the displayed text, not from the item, so that text must be a
            // plain integer or parseInt throws NumberFormatException; the new value is written
            // back only to the TextView.
            var num = Integer.parseInt(itemView.findViewById<TextView>(R.id.tv_praise_num).text.toString())
            // Example: the counter shows 7 and isPra was false; it is now true, so the counter
            // shows 8 with the liked icon, and a second success brings it back to 7.
            if (socialItem.isPra) {
                itemView.findViewById<TextView>(R.id.tv_praise_num).text = (++num).toString();
                itemView.findViewById<ImageView>(R.id.img_dianzan).
                        setImageResource(R.drawable.bottom_like_selecte)
            } else {
                itemView.findViewById<TextView>(R.id.tv_praise_num).text = (--num).toString();
                itemView.findViewById<ImageView>(R.id.img_dianzan).
                        setImageResource(R.drawable.bottom_like_unselecte)
            }
        }
    }

    public constructor(itemView: View, zanLoading: Ref.BooleanRef, adapter: TopicDynamicAdapter, socialItem: SocialChildItem, helper: BaseViewHolder) {
        this.itemView = itemView
        this.zanLoading = zanLoading
        this.adapter = adapter
        this.socialItem = socialItem
        this.helper = helper;
    }
}
