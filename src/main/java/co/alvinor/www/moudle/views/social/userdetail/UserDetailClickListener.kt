/*
 * Opens UserDetailsActivity for the author of a topic item, passing the author id, the source
 * "topic", the item position and the view's positionType as intent extras through Anko's
 * startActivity.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View

import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.user.activity.UserDetailsActivity

import com.syvara.core.app.adapter.BaseViewHolder

import org.jetbrains.anko.startActivity

/**
 * Opens the author's detail page.
 */
class UserDetailClickListener : View.OnClickListener {
    val adapter: TopicDynamicAdapter
    val socialItem: SocialChildItem
    val helper: BaseViewHolder

    override fun onClick(v: View) {
        // getLayoutPosition is read at click time, so it gives the item's current place in the
        // list, not the place it had when bound.
        adapter.categoryView.activity!!.startActivity<UserDetailsActivity>(
                "userId" to socialItem.dynUserId,
                "from" to "topic",
                "positionItem" to helper.getLayoutPosition(),
                "positionType" to adapter.categoryView.positionType
        )
    }

    constructor(adapter: TopicDynamicAdapter, socialItem: SocialChildItem, helper: BaseViewHolder) {
        this.adapter = adapter
        this.socialItem = socialItem
        this.helper = helper
    }
}
