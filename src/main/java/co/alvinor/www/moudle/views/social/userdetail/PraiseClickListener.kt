/*
 * Sends a praise request for one topic item, guarded by a Ref.BooleanRef shared with
 * PraiseResultObserver, which clears it when the result arrives.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.SocialChildItem

import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse

import kotlin.jvm.internal.Ref

/**
 * Sends a praise request unless one is already running.
 */
class PraiseClickListener : View.OnClickListener {
    val zanLoading: Ref.BooleanRef
    val socialPraiseResult: MutableLiveData<BaseResponse<Any>>
    val adapter: TopicDynamicAdapter
    val socialItem: SocialChildItem
    val helper: BaseViewHolder

    override fun onClick(v: View) {
        // While the guard is set, further taps are dropped; the request is the same whether or not
        // the item is already praised, and the observer works out the new state from isPra.
        if (!zanLoading.element) {
            zanLoading.element = true
            // dynId must be non-null; the category is sent as text, and a null category becomes
            // "null".
            adapter.categoryView.socialViewModel.socialPraise(
                    socialItem.dynId!!,
                    socialItem.dynCategory.toString(),
                    socialPraiseResult)
        }
    }

    constructor(zanLoading: Ref.BooleanRef, socialPraiseResult: MutableLiveData<BaseResponse<Any>>, adapter: TopicDynamicAdapter, socialItem: SocialChildItem, helper: BaseViewHolder) {
        this.zanLoading = zanLoading
        this.socialPraiseResult = socialPraiseResult
        this.adapter = adapter
        this.socialItem = socialItem
        this.helper = helper
    }
}
