/*
 * Handles the two buttons of the visibility dialog for one dynamic: each click builds a fresh
 * LiveData, observes it on the category view's activity, and sends an edit request with true for
 * the left button or false for the right one. The categoryView.loading flag is shared with other
 * requests on that view. A click is ignored while the flag is set, the flag is set before sending,
 * and it is cleared by the observer on any emission, or straight away when no request goes out. On
 * a 200 response the item's label and dynPublic are updated in place without reloading the list.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import co.alvinor.www.R
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface

import com.syvara.core.app.net.base.BaseResponse

/**
 * Switches a dynamic between public (left) and friends only (right).
 */
class EditWarmUpCallback : WarmUpCallBackInterface {
    val dialog: DynamicMoreDialogCallback

    override fun leftClick() {
        val data = MutableLiveData<BaseResponse<Any>>()
        data.observe(dialog.handler.adapter.categoryView.activity!!, Observer<BaseResponse<Any>> { response ->
            dialog.handler.adapter.categoryView.loading = false
            if (response == null) return@Observer
            if (response.code == 200) {
                dialog.handler.itemView.findViewById<TextView>(R.id.tv_public).text = "公开"
                // dynPublic is stored as the string "1" here and "0" in rightClick, which keeps
                // the model in step with the label just set.
                dialog.handler.socialItem.dynPublic = "1"
            }
        })
        // The observer above is registered even when this check fails; data is then never handed
        // on, so it never emits and the flag is left as it was.
        if (!dialog.handler.adapter.categoryView.loading) {
            dialog.handler.adapter.categoryView.loading = true
            if (dialog.handler.socialItem.dynCategory!=null &&
                    dialog.handler.socialItem.dynCategory == 2) {//图片
                dialog.handler.adapter.categoryView.socialViewModel.editImageDynamic(dialog.handler.socialItem.dynId!!, true, data);
            } else if (dialog.handler.socialItem.dynCategory!=null &&
                    dialog.handler.socialItem.dynCategory == 3) {//视频
                dialog.handler.adapter.categoryView.socialViewModel.editVideoDynamic(dialog.handler.socialItem.dynId!!, true, data);
            } else if (dialog.handler.socialItem.dynCategory!=null &&
                    dialog.handler.socialItem.dynCategory == 4) {//话题
                dialog.handler.adapter.categoryView.socialViewModel.editTopicDynamic(dialog.handler.socialItem.dynId!!, true, data);
            } else {
                dialog.handler.adapter.categoryView.loading = false
            }
        }
    }

    override fun rightClick() {
        val data = MutableLiveData<BaseResponse<Any>>()
        data.observe(dialog.handler.adapter.categoryView.activity!!, Observer<BaseResponse<Any>> { response ->
            dialog.handler.adapter.categoryView.loading = false
            if (response == null) return@Observer
            if (response.code == 200) {
                dialog.handler.itemView.findViewById<TextView>(R.id.tv_public).text = "仅好友可见"
                dialog.handler.socialItem.dynPublic = "0"
            }
        })
        if (!dialog.handler.adapter.categoryView.loading) {
            dialog.handler.adapter.categoryView.loading = true
            if (dialog.handler.socialItem.dynCategory!=null &&
                    dialog.handler.socialItem.dynCategory == 2) {//图片
                dialog.handler.adapter.categoryView.socialViewModel.editImageDynamic(dialog.handler.socialItem.dynId!!, false, data);
            } else if (dialog.handler.socialItem.dynCategory!=null &&
                    dialog.handler.socialItem.dynCategory == 3) {//视频
                dialog.handler.adapter.categoryView.socialViewModel.editVideoDynamic(dialog.handler.socialItem.dynId!!, false, data);
            } else if (dialog.handler.socialItem.dynCategory!=null &&
                    dialog.handler.socialItem.dynCategory == 4) {//话题
                dialog.handler.adapter.categoryView.socialViewModel.editTopicDynamic(dialog.handler.socialItem.dynId!!, false, data);
            } else {
                dialog.handler.adapter.categoryView.loading = false
            }
        }
    }

    public constructor(dialog: DynamicMoreDialogCallback) {
        this.dialog = dialog
    }
}
