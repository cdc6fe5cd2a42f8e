/*
 * Opens video playback when the first media entry of a post is tapped. It passes the videoPath
 * given at construction under "url", with "regType" set to true; the clicked path argument is not
 * used.
 */
package co.alvinor.www.moudle.views.social.userdetail

import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import co.alvinor.www.moudle.social.date.SocialChildItem
import com.syvara.core.app.adapter.BaseViewHolder
import org.jetbrains.anko.startActivity

class VideoMediaClickListener internal constructor(
    private val videoPath: String,
    private val adapter: TopicDynamicAdapter,
    private val item: SocialChildItem,
    private val holder: BaseViewHolder
) :
    MediaAdapter.OnMediaClickListener {

    override fun onMediaClick(mediaPosition: Int, position: Int, path: String) {
        // Taps on any other media position do nothing.
        if (mediaPosition == 0) {
            adapter.view.activity.startActivity<VideoPlaybackActivity>(
                "url" to videoPath, "regType" to true
            )
        }
    }

    override fun deleteClick(position: Int) {
    }
}
