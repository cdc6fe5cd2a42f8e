/*
 * Plays one video full screen in one of two player views, chosen by a boolean extra. The view for
 * the chosen orientation is shown, the other is hidden, and playback starts at once. Back presses
 * go to the player first, and every video is released when the page pauses.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager

import cn.jzvd.JZVideoPlayer

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

import kotlinx.android.synthetic.main.activity_video_playback.*

class VideoPlaybackActivity : SkinBaseActivity() {

    private lateinit var url: String //视频路径
    private var isVertical=true //是否竖屏

    override fun getLayoutId(): Int = R.layout.activity_video_playback

    override fun initView(savedInstanceState: Bundle?) {
        img_back.setOnClickListener { finish() }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // A missing url extra makes this assignment throw, since url is non-null. The page then
        // closes and returns before any player is set up.
        try {
            url = intent.getStringExtra("url")
        } catch (e: Exception) {
            finish()
            return
        }
        // An absent regType falls back to true, so the vertical player video_viewh is the default.
        isVertical=try {
            intent.getBooleanExtra("regType", true)
        }catch (e: Exception) {
            true
        }
        Log.e("isVertical",isVertical.toString())
        if (isVertical){
            video_viewh.visibility= View.VISIBLE
            video_view.visibility= View.GONE
            video_viewh.setUp(url, 1, "")
            // These are static settings on JZVideoPlayer, so they apply to every player, not only
            // the view started here.
            JZVideoPlayer.TOOL_BAR_EXIST = false
            JZVideoPlayer.setVideoImageDisplayType(0)
            video_viewh.startVideo()
        }else{
            video_viewh.visibility= View.GONE
            video_view.visibility= View.VISIBLE
            video_view.setUp(url, 1, "")
            JZVideoPlayer.TOOL_BAR_EXIST = false
            JZVideoPlayer.setVideoImageDisplayType(0)
            video_view.startVideo()
        }
    }

    override fun onBackPressed() {
        // A true result means the player consumed the press, so the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releasing on every pause stops playback when the page leaves the foreground, and nothing
        // here restarts it on resume.
        JZVideoPlayer.releaseAllVideos()
    }
}
