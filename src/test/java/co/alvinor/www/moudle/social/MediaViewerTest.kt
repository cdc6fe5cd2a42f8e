/*
 * The core image viewer is opened through MyMediaUtils.imageShow, and the simple video player
 * through MediaUtils.playVideo. Each time, the started intent is taken from Robolectric's shadow
 * and the activity is built from it. The image test checks that the index label follows the pager
 * and that a tap closes the viewer. The video test calls the ShadowVideoView listeners by hand,
 * since nothing really plays.
 */
package co.alvinor.www.moudle.social

import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.moudle.utils.MyMediaUtils
import com.syvara.core.app.imageshow.ImagesActivity
import com.syvara.core.app.videoplayer.SimpleVideoPlayerActivity
import com.syvara.core.utils.MediaUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/** The image viewer and the simple video player, as the app's media helpers open them. */
@RunWith(RobolectricTestRunner::class)
class MediaViewerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun imageViewerShowsThePicturesFromTheGivenOneAndClosesOnTap() {
        // Index 1 of two URLs, so the viewer opens on the second picture and shows "2/2".
        MyMediaUtils.imageShow(1, listOf("http://img.example/a.png", "http://img.example/b.png"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ImagesActivity::class.java.name, intent.component!!.className)

        val viewer = Robolectric.buildActivity(ImagesActivity::class.java, intent).setup().get()
        val index = viewer.findViewById<TextView>(com.syvara.core.R.id.core_images_index)
        val pager = viewer.findViewById<ViewPager>(com.syvara.core.R.id.core_images_pager)
        assertEquals("2/2", index.text)
        // The label follows the pager: moving to item 0 gives "1/2".
        pager.currentItem = 0
        assertEquals("1/2", index.text)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first().performClick()
        // Tapping the page view, the first child of the pager, finishes the viewer.
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun videoPlayerStartsWhenPreparedLoopsAndStopsOnTap() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // For this call the player uses video_view_w and hides video_view, as the next asserts
        // show.
        MediaUtils.playVideo(host, "http://videos.example/a.mp4", false)
        val intent = shadowOf(host).nextStartedActivity
        val player = Robolectric.buildActivity(SimpleVideoPlayerActivity::class.java, intent).setup().get()
        val wide = player.findViewById<VideoView>(com.syvara.core.R.id.video_view_w)
        assertEquals(View.GONE, player.findViewById<View>(com.syvara.core.R.id.video_view).visibility)
        assertEquals(View.VISIBLE, wide.visibility)
        val video = shadowOf(wide)
        assertEquals("http://videos.example/a.mp4", video.videoURIString)
        // Called with null because no MediaPlayer exists here; preparing is what starts playback.
        video.onPreparedListener.onPrepared(null)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        // A tap on the playing view stops it.
        wide.performClick()
        assertEquals(ShadowVideoView.STOP, video.currentVideoState)
        // Completion starts playback again, so the video loops.
        video.onCompletionListener.onCompletion(null)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }
}
