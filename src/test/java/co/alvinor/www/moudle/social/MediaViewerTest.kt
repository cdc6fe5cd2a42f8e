package co.alvinor.www.moudle.social

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.ReleaseDynamicActivity
import co.alvinor.www.testing.StandIn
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

/** The image viewer (opened on a picked picture) and the simple video player. */
@RunWith(RobolectricTestRunner::class)
class MediaViewerTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun pickedPictureOpensInTheImageViewer() {
        StandIn.server
        StandIn.signIn()
        val release = Robolectric.buildActivity(ReleaseDynamicActivity::class.java).setup().get()
        val pics = release.findViewById<RecyclerView>(R.id.rv_pics)
        ReportTest.pickPicture(release, pics.getChildAt(0))
        StandIn.idleUntil { pics.adapter!!.itemCount == 2 && pics.findViewHolderForAdapterPosition(0) != null }
        shadowOf(app).clearNextStartedActivities()
        pics.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ImagesActivity::class.java.name, intent.component!!.className)

        val viewer = Robolectric.buildActivity(ImagesActivity::class.java, intent).setup().get()
        assertEquals("1/1", viewer.findViewById<TextView>(com.syvara.core.R.id.core_images_index).text)
        val page = viewer.findViewById<ViewPager>(com.syvara.core.R.id.core_images_pager).getChildAt(0)
        page.performClick()
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun videoPlayerStartsWhenPreparedLoopsAndStopsOnTap() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        MediaUtils.playVideo(host, "http://videos.example/a.mp4", false)
        val intent = shadowOf(host).nextStartedActivity
        val player = Robolectric.buildActivity(SimpleVideoPlayerActivity::class.java, intent).setup().get()
        val wide = player.findViewById<VideoView>(com.syvara.core.R.id.video_view_w)
        assertEquals(View.GONE, player.findViewById<View>(com.syvara.core.R.id.video_view).visibility)
        assertEquals(View.VISIBLE, wide.visibility)
        val video = shadowOf(wide)
        assertEquals("http://videos.example/a.mp4", video.videoURIString)
        video.onPreparedListener.onPrepared(null)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        wide.performClick()
        assertEquals(ShadowVideoView.STOP, video.currentVideoState)
        video.onCompletionListener.onCompletion(null)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }
}
