/*
 * Exercises ReleaseDynamicActivity in several ways. One path starts from MainActivity's social
 * tab, publishes an image dynamic tagged with a #topic#, and then finds the dynamic and its topic
 * card in the hot feed and on the topic page. Other tests publish videos picked through the add
 * tile's popup sheet, with ShadowMediaMetadataRetriever supplying the width, the height and, when
 * given, the bitrate. One test checks AddMediaAdapter on its own, without the server. Release taps
 * are spaced more than a second apart, and a publish counts as finished once the activity is
 * finishing.
 */
package co.alvinor.www.moudle.social

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import co.alvinor.www.moudle.social.date.DynamicContentVO
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.fragment.SocialChildListFragment
import co.alvinor.www.moudle.fragment.SocialFragment
import co.alvinor.www.moudle.social.activity.ReleaseDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import co.alvinor.www.ui.activity.MainActivity
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Publishing a dynamic from the social tab, with a topic, and finding it in the hot feed and on the topic page. */
@RunWith(RobolectricTestRunner::class)
class PublishTest {

    @Test
    fun imageDynamicWithTopicShowsInHotFeedAndOnTopicPage() {
        StandIn.server
        StandIn.signIn()
        StandIn.bindServices()
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        val social = main.supportFragmentManager.fragments.first { it is SocialFragment } as SocialFragment
        // the social tab of the bottom bar
        (main.findViewById<ViewGroup>(R.id.tg_bottom_tabs)).getChildAt(0).performClick()
        StandIn.idleUntil { social.isResumed }
        social.view!!.byWord("发布").performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ReleaseDynamicActivity::class.java.name, intent.component!!.className)
        val release = Robolectric.buildActivity(ReleaseDynamicActivity::class.java, intent).setup().get()

        // nothing picked yet (taps a second apart: quicker ones are ignored)
        Thread.sleep(1100)
        release.findViewById<View>(R.id.tv_release).performClick()
        // An empty release is turned down with a toast before anything is uploaded.
        assertEquals("请选择图片或视频", ShadowToast.getTextOfLatestToast())

        val pics = release.findViewById<RecyclerView>(R.id.rv_pics)
        ReportTest.pickPicture(release, pics.getChildAt(0))
        // One picture added makes two items: the picture plus the add tile.
        StandIn.idleUntil { pics.adapter!!.itemCount == 2 }
        // The nanoTime suffix makes each run's topic a new one on the same server.
        val topic = "晨跑" + System.nanoTime()
        // In the text the topic sits between # marks; the feed's topic card is titled with the
        // bare name.
        val text = "早上好 #$topic# 打卡"
        release.findViewById<EditText>(R.id.search_phone).setText(text)
        Thread.sleep(1100)
        release.findViewById<View>(R.id.tv_release).performClick()
        StandIn.idleUntil { release.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())

        // back on the social tab the hot feed reloads
        mainController.pause().resume()
        // The hot feed is the first child fragment of the social tab.
        val hot = social.fragments[0] as SocialChildListFragment
        @Suppress("UNCHECKED_CAST")
        val adapter = hot.view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<SocialChildItem, BaseViewHolder>
        // Both items must be present: the new dynamic, whose content holds the text, and the topic
        // card, with category 4 and the topic as its title.
        StandIn.idleUntil { adapter.data.any { it.dynCont?.contains(text) == true } && adapter.data.any { it.dynCategory == 4 && it.dynTitle == topic } }
        val mine = adapter.data.first { it.dynCont?.contains(text) == true }
        // An image dynamic has category 2, and its dynUrl is an uploaded http address.
        assertEquals(2, mine.dynCategory)
        assertTrue(mine.dynUrl!!.startsWith("http"))

        // the topic's card opens the topic page, which lists the dynamic
        val list = hot.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The list position is one past the data index; for example, a card at data index 3 is
        // found at position 4.
        val position = adapter.data.indexOfFirst { it.dynCategory == 4 && it.dynTitle == topic } + 1
        list.scrollToPosition(position)
        // Idling the main looper lays out the scrolled-to row; until then
        // findViewHolderForAdapterPosition could return null.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SocialTopicDynamicActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(SocialTopicDynamicActivity::class.java, next).setup().get()
        StandIn.idleUntil { all(page.window.decorView).any { it is TextView && it.text.toString().contains("早上好") } }
    }

    @Test
    fun videoDynamicIsCompressedUploadedWithItsCoverAndPublished() {
        StandIn.server
        val me = StandIn.signIn()
        val release = Robolectric.buildActivity(ReleaseDynamicActivity::class.java).setup().get()
        // With bitrate "800000", the video passes the bitrate branch of the picker.
        val adapter = pickVideo(release, "800000")
        // Media type 0 with a single entry, an http address, means the video was uploaded.
        StandIn.idleUntil { adapter.getMediaType() == 0 && adapter.getImgList().size == 1 }
        assertTrue(adapter.getImgList()[0].startsWith("http"))

        val text = "video " + System.nanoTime()
        release.findViewById<EditText>(R.id.search_phone).setText(text)
        Thread.sleep(1100)
        release.findViewById<View>(R.id.tv_release).performClick()
        StandIn.idleUntil { release.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())

        // the server has it as a video dynamic: "video,cover" in its content, the cover as its picture, height/width 2
        val vm = SocialViewModel(SocialRepository.instance)
        val mine = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()
        // Reads page "1" of the user's dynamics and takes the first one containing this run's
        // text.
        val row = StandIn.next(mine) { vm.userDynamicList(me.id!!, "1", mine) }!!.data!!.data!!
            .first { it.dynCont!!.contains(text) }
        // A video dynamic has category 3.
        assertEquals(3, row.dynCategory)
        val content = JsonUtils.parseObject(row.dynCont, DynamicContentVO::class.java)
        // videoUrl joins the uploaded video address and the cover address (dynUrl) with a comma.
        assertEquals(adapter.getImgList()[0] + "," + row.dynUrl, content.videoUrl)
        // 2.0 is height 60 over width 30, from the metadata given in pickVideo.
        assertEquals(2.0, row.dynAspectRatio!!.toDouble(), 0.01)
    }

    @Test
    fun aVideoWithoutABitrateIsAddedAsItIs() {
        StandIn.server
        StandIn.signIn()
        val release = Robolectric.buildActivity(ReleaseDynamicActivity::class.java).setup().get()
        // No bitrate metadata is given; the video must still end up in the adapter.
        val adapter = pickVideo(release, null)
        StandIn.idleUntil { adapter.getMediaType() == 0 && adapter.getImgList().size == 1 }
    }

    @Test
    fun theAddTileGoesWhenTheNinthImageIsAdded() {
        // Eight pictures plus the add tile make 9 items; adding a ninth picture makes 10, and
        // isAddImg must then leave no add item, so the distinct flags are just [false].
        val media = (1..8).map { co.alvinor.www.moudle.adapter.data.AddMediaVO("p$it.jpg", false) }
        val adapter = co.alvinor.www.moudle.adapter.AddMediaAdapter(R.layout.item_order_media_add,
            ArrayList(media + co.alvinor.www.moudle.adapter.data.AddMediaVO("", true)))
        adapter.data.add(co.alvinor.www.moudle.adapter.data.AddMediaVO("p9.jpg", false))
        adapter.isAddImg()
        assertEquals(listOf(false), adapter.data.map { it.isAdd }.distinct())
    }

    /** Picks a video of 30x60 through the add tile's sheet; its bitrate is only known when given. */
    private fun pickVideo(release: ReleaseDynamicActivity, bitrate: String?): co.alvinor.www.moudle.adapter.AddMediaAdapter {
        val pics = release.findViewById<RecyclerView>(R.id.rv_pics)
        // Clicking the add tile opens a popup sheet whose children are TextViews, one of them
        // "选择视频".
        pics.getChildAt(0).performClick()
        val sheet = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        (0 until sheet.childCount).map { sheet.getChildAt(it) as TextView }.first { it.text == "选择视频" }.performClick()
        // the picked "video" (its first frame is what the cover is made from)
        val video = File(release.cacheDir, "clip_${System.nanoTime()}.mp4")
        // A blue 30x60 JPEG written under an .mp4 name is the whole file.
        video.outputStream().use {
            Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The shadow keys metadata by path, so it must be added under the file's own path.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "30")
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "60")
        if (bitrate != null) ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_BITRATE, bitrate)
        val picker = shadowOf(release).nextStartedActivityForResult
        // The picker request has to ask for a video type.
        assertTrue(picker.intent.type!!.startsWith("video"))
        // Delivers the file's URI as the picker's result, as if the user had chosen it.
        shadowOf(release).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        return pics.adapter as co.alvinor.www.moudle.adapter.AddMediaAdapter
    }

    /**
     * The same depth-first walk as in ManageDynamicTest: the view, then each child's subtree.
     */
    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
}
