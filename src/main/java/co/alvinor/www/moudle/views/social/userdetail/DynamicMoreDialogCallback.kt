/*
 * Handles the three actions of a dynamic row's more menu: edit, change visibility and delete. The
 * follow-up dialogs receive this callback and reach the row through handler.
 */
package co.alvinor.www.moudle.views.social.userdetail

import co.alvinor.www.moudle.interfaces.DialogThreeCallBackInterface
import co.alvinor.www.moudle.social.activity.ReleaseArticleActivity
import co.alvinor.www.moudle.social.activity.ReleaseDynamicActivity
import co.alvinor.www.moudle.utils.DialogUtil

import org.jetbrains.anko.startActivity

/**
 * 动态列表更多弹窗事件回调
 */
class DynamicMoreDialogCallback(val clickListener: DynamicMoreClickListener) : DialogThreeCallBackInterface {
    /** The row's click listener, as the edit-menu callbacks read it. */
    val handler get() = clickListener

    override fun one() {
        // Any category other than 1, null included, opens the dynamic editor with the category as
        // a string. Category 1 opens the article editor with only the id.
        if (clickListener.item.dynCategory == null || clickListener.item.dynCategory != 1)
            clickListener.converter.view.activity!!.startActivity<ReleaseDynamicActivity>("editType" to true, "category" to clickListener.item.dynCategory.toString(), "id" to clickListener.item.dynId)
        else clickListener.converter.view.activity!!.startActivity<ReleaseArticleActivity>("editType" to true, "id" to clickListener.item.dynId)
    }

    override fun two() {
        // The visibility dialog starts with its flag set only when dynPublic is exactly "1".
        DialogUtil.showWhoLook(clickListener.converter.view.activity!!, clickListener.item.dynPublic == "1", EditWarmUpCallback(this))
    }

    override fun three() {
        // Deletion happens only after the user confirms in this dialog.
        DialogUtil.showGeneral(clickListener.converter.view.activity!!, "确认删除该条动态吗？", DeleteConfirmCallback(this))
    }
}
