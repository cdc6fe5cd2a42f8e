/*
 * Opens VideoPlaybackActivity under Robolectric with different extras and checks which of the two
 * players is shown, what source it received and whether it started. open builds the screen from an
 * intent shaped by the given block and returns the controller, so a test can drive the lifecycle
 * further. source digs the url out of the player's first data source.
 */
package co.alvinor.www.moudle.social

import android.content.Intent
import android.view.View
import cn.jzvd.JZVideoPlayer
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Play a video: the player for the orientation asked for gets the video and starts. */
@RunWith(RobolectricTestRunner::class)
class VideoPlaybackTest {
    private val url = "http://127.0.0.1/files/run.mp4"

    private fun open(extras: Intent.() -> Unit) = Robolectric.buildActivity(VideoPlaybackActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), VideoPlaybackActivity::class.java).apply(extras)).setup()

    /**
     * The first data source must be a map with exactly one entry; single throws otherwise.
     */
    private fun source(player: JZVideoPlayer) = (player.dataSourceObjects[0] as Map<*, *>).values.single()

    @Test
    fun horizontalVideoPlaysInTheWidePlayer() {
        // regType false selects the wide player, video_view, and hides video_viewh.
        val screen = open { putExtra("url", url).putExtra("regType", false) }.get()
        val wide = screen.findViewById<JZVideoPlayer>(R.id.video_view)
        assertEquals(View.VISIBLE, wide.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.video_viewh).visibility)
        assertEquals(url, source(wide))
        // Any state other than CURRENT_STATE_NORMAL counts as started.
        assertTrue(wide.currentState != JZVideoPlayer.CURRENT_STATE_NORMAL)
    }

    @Test
    fun verticalByDefaultAndNoUrlClosesThePage() {
        val controller = open { putExtra("url", url) }
        val screen = controller.get()
        assertEquals(url, source(screen.findViewById(R.id.video_viewh)))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.video_view).visibility)
        controller.pause().stop() // leaving the page releases its player
        // A second screen opened with no extras at all is expected to be finishing straight after
        // setup.
        assertTrue(open { }.get().isFinishing)
    }
}
