/*
 * Confirms the deletion of one dynamic in the topic list: confirm() attaches an observer to a
 * fresh LiveData, passes that LiveData to the socialViewModel delete call chosen by the item's
 * category, and reloads the category view once a 200 response arrives.
 */
package co.alvinor.www.moudle.views.social.userdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface

import com.syvara.core.app.net.base.BaseResponse

/**
 * Deletes a dynamic by its category and reloads the list on success.
 */
class DeleteConfirmCallback : ConfirmCallBackInterface{
    val dialog: DynamicMoreDialogCallback

    /**
     * dynId must be non-null, because the !! throws before any request is sent.
     */
    override fun confirm() {
        val data = MutableLiveData<BaseResponse<Any>>()
        data.observe(dialog.handler.adapter.categoryView.activity!!, Observer<BaseResponse<Any>> { response ->
            data.removeObservers(dialog.handler.adapter.categoryView.activity!!)
            if (response == null) return@Observer
            if (response.code == 200) {
                dialog.handler.adapter.categoryView.refreshData()
            }
        })
        // A category outside 1 to 4 sends no request, so nothing ever posts to data and nothing is
        // refreshed.
        if (dialog.handler.socialItem.dynCategory == 1) {//文章
            dialog.handler.adapter.categoryView.socialViewModel.deleteArticle(dialog.handler.socialItem.dynId!!, data);
        } else if (dialog.handler.socialItem.dynCategory == 2) {//图片
            dialog.handler.adapter.categoryView.socialViewModel.deleteImageDynamic(dialog.handler.socialItem.dynId!!, data);
        } else if (dialog.handler.socialItem.dynCategory == 3) {//视频
            dialog.handler.adapter.categoryView.socialViewModel.deleteVideoDynamic(dialog.handler.socialItem.dynId!!, data);
        } else if (dialog.handler.socialItem.dynCategory == 4) {//话题
            dialog.handler.adapter.categoryView.socialViewModel.deleteTopicDynamic(dialog.handler.socialItem.dynId!!, data);
        }
    }

    public constructor(dialog: DynamicMoreDialogCallback) {
        this.dialog = dialog
    }
}
