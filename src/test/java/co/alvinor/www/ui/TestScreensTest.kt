/*
 * One Robolectric test that builds each test activity in turn and checks that it works, with a
 * signed-in user and the StandIn server. It checks that TestActivity's push item leads to a toast
 * and a type-1 count of 1 in the notice hub, and that its other items open their screens. It also
 * checks that TestPushActivity shows its extras, that RectifyingActivity counts taps, and that
 * TagsActivity lists five items. Last, it checks that LabelViewActivity adds a label on a tap and
 * removes it on a long press.
 */
package co.alvinor.www.ui

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.notice.NoticeRepository
import co.alvinor.www.moudle.notice.NoticeViewModel
import co.alvinor.www.moudle.test.LabelViewActivity
import co.alvinor.www.moudle.test.RectifyingActivity
import co.alvinor.www.moudle.test.TagsActivity
import co.alvinor.www.moudle.test.TestActivity
import co.alvinor.www.moudle.test.TestPushActivity
import co.alvinor.www.testing.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The test screens the host starts by intent. */
@RunWith(RobolectricTestRunner::class)
class TestScreensTest {
    @Before
    fun start() {
        StandIn.server
    }

    @Test
    fun testScreensStartFromAnIntentAndWork() {
        val user = StandIn.signIn()
        val test = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // The push item's toast appears asynchronously, so the test polls for it.
        test.findViewById<View>(R.id.ll_push_message2).performClick()
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "消息推送成功" }
        val notices = NoticeViewModel(NoticeRepository.instance)
        val hub = StandIn.next(notices.messageNoticeResult) { notices.messageNotice() }!!.data!!
        // The user is new, so the single push just sent makes the type-1 count exactly 1. first
        // throws if the hub has no type-1 entry.
        assertEquals(1, hub.first { it.type == 1 }.number)
        test.findViewById<View>(R.id.ll_img_edit).performClick()
        assertEquals(LabelViewActivity::class.java.name, shadowOf(test).nextStartedActivity.component!!.className)
        test.findViewById<View>(R.id.ll_map_list).performClick()
        assertEquals(RectifyingActivity::class.java.name, shadowOf(test).nextStartedActivity.component!!.className)

        // The extras use the JPush title and alert keys plus addressJson. Each must be shown
        // unchanged in its own TextView.
        val push = Intent().putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "标题")
            .putExtra("cn.jpush.android.ALERT", "内容").putExtra("addressJson", "{\"city\":\"北京\"}")
        val shown = Robolectric.buildActivity(TestPushActivity::class.java, push).setup().get()
        assertEquals("标题", shown.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("内容", shown.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("{\"city\":\"北京\"}", shown.findViewById<TextView>(R.id.tv_json).text.toString())

        val rectify = Robolectric.buildActivity(RectifyingActivity::class.java).setup().get()
        val label = rectify.findViewById<TextView>(R.id.tv_rectifying)
        // The label starts at a count of 0. One click raises it to 1, and the length in brackets
        // is not checked after that.
        assertEquals("纠偏0次数字长度(21)", label.text.toString())
        label.performClick()
        assertTrue(label.text.toString().startsWith("纠偏1次数字长度("))

        val tags = Robolectric.buildActivity(TagsActivity::class.java).setup().get()
        // TagsActivity's adapter must hold exactly five items.
        assertEquals(5, tags.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        val labels = Robolectric.buildActivity(LabelViewActivity::class.java).setup().get()
        val image = labels.findViewById<FrameLayout>(R.id.fl_label_image)
        // The child count is recorded before the tap, so one new label can be told apart from the
        // image's existing children.
        val before = image.childCount
        val now = SystemClock.uptimeMillis()
        // A down and an up at (40, 60), 50 ms apart, count as a tap on the image frame and add one
        // label.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 60f, 0))
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40f, 60f, 0))
        assertEquals(before + 1, image.childCount)
        // The new label is appended at the end, at index before, with the text "标签1". A long press
        // removes it again.
        val added = image.getChildAt(before) as TextView
        assertEquals("标签1", added.text.toString())
        added.performLongClick()
        assertEquals(before, image.childCount)
    }
}
