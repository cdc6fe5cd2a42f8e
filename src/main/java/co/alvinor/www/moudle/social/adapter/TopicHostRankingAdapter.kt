/*
 * Binds each host ranking entry to a round head image that Glide loads, centre-cropped, with a
 * default head drawable if loading fails. Tapping an item opens the user details page for that
 * entry's conUserId, launched from the activity given to the constructor.
 */
package co.alvinor.www.moudle.social.adapter

import androidx.appcompat.app.AppCompatActivity

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.TopicHostRankingVO
import co.alvinor.www.moudle.user.activity.UserDetailsActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.item_user_round_head.view.*

import org.jetbrains.anko.internals.AnkoInternals

/**话题主持人排行适配器**/
class TopicHostRankingAdapter(private val activity:AppCompatActivity) :
        BaseQuickAdapter<TopicHostRankingVO, BaseViewHolder>(R.layout.item_user_round_head) {
    /**
     * All bound items share one options object that sets only the error image, so a failed load
     * shows icon_img_head.
     */
    var options: RequestOptions = RequestOptions()
            .error(R.drawable.icon_img_head)

    override fun convert(helper: BaseViewHolder, item: TopicHostRankingVO) {
        helper.itemView.apply {
            Glide.with(mContext).load(item.uPortrait).centerCrop().apply(options).into(img_head)
            this.setOnClickListener {
                AnkoInternals.internalStartActivity(activity, UserDetailsActivity::class.java, arrayOf("userId" to item.conUserId))
            }
        }

    }
}
