/*
 * Shows or hides the host block of a topic post item, based on the dynamic-detail response it
 * observes. A response with a non-empty hostId shows the block and fills in the portrait, nickname
 * and fan count. The portrait is loaded by Glide with centre crop and the options reached through
 * adapter.view, and tapping it opens UserDetailsActivity. Any other response hides the block.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivity

// 加载主播信息
internal class HostInfoObserver<T>(
    private val itemView: View,
    private val adapter: TopicDynamicAdapter,
    private val item: SocialChildItem,
    private val holder: BaseViewHolder
) :
    Observer<BaseResponse<DynamicDetailVO>> {

    override fun onChanged(t: BaseResponse<DynamicDetailVO>?) {
        // A null response, null data, null hostId and an empty hostId all go to the hide branch,
        // so only a real host id shows the block.
        if (t?.data != null && t.data.hostId != null && t.data.hostId!!.isNotEmpty()) {
            itemView.findViewById<RelativeLayout>(R.id.rl_host).visibility = View.VISIBLE
            Glide.with(itemView.context)
                .load(t.data.hostPortrait)
                .centerCrop()
                .apply(adapter.view.options).into(itemView.findViewById<CircleImageView>(R.id.img_host_head))
            itemView.findViewById<TextView>(R.id.tv_host_username).text = t.data.hostNickname
            itemView.findViewById<TextView>(R.id.tv_host_fans_num).text =
                "粉丝：" + t.data.uFansNumber
            // The listener captures this response, so the opened page receives its hostId under
            // the "userId" key.
            itemView.findViewById<CircleImageView>(R.id.img_host_head)
                .setOnClickListener { adapter.view.activity.startActivity<UserDetailsActivity>("userId" to t.data.hostId) }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rl_host).visibility = View.GONE
        }
    }
}
