/*
 * Exercises the reward flow for another user's dynamic. someonesDynamic posts as one signed-in
 * user, then signs in a second user and stores the wanted balance in the cached profile. payScreen
 * opens SocialPayActivity on that id. Each test picks an amount with chooseAmount, a payment
 * channel and the confirm button, then reads the outcome from toasts, dialogs and started
 * activities. The first test sets a pay password through the phone-code screen and
 * SetPayPasswordActivity before paying from the balance. key walks the pay dialog's view tree to
 * press its digit buttons.
 */
package co.alvinor.www.moudle.social

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.social.activity.SetPayPasswordActivity
import co.alvinor.www.moudle.social.activity.SocialExceptionalActivity
import co.alvinor.www.moudle.social.activity.SocialPayActivity
import co.alvinor.www.moudle.social.activity.SocialPhoneActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.views.pay.PayPassDialog
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Reward a dynamic: pay password, balance, WeChat and Alipay (billing answers unpaid), reward list. */
@RunWith(RobolectricTestRunner::class)
class RewardTest {
    private val data = SocialTestData
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.server
    }

    /** A dynamic of another user; then a new user is signed in, with the balance their cached profile shows. */
    private fun someonesDynamic(balance: String? = null): String {
        StandIn.signIn()
        val id = data.post("reward me")
        // The second signIn replaces the first user, so the current user is not the dynamic's
        // author. The balance is set on the returned profile and saved with saveEntity so the pay
        // screen reads it. Passing null stores no balance.
        val me = StandIn.signIn()
        me.balance = balance
        SharedInfo.getInstance().saveEntity(me)
        return id
    }

    /**
     * The title and userName extras are fixed strings; only the id ties the screen to the posted
     * dynamic.
     */
    private fun payScreen(id: String) = Robolectric.buildActivity(SocialPayActivity::class.java,
        Intent(app, SocialPayActivity::class.java).putExtra("id", id).putExtra("title", "t").putExtra("userName", "u")).setup().get()

    private fun chooseAmount(screen: SocialPayActivity, amount: String) {
        // byWord finds the amount row by its text, such as "6元".
        screen.findViewById<RecyclerView>(R.id.recyclerView).byWord(amount).performClick()
    }

    /**
     * Searches depth-first for the first Button whose text equals the given text exactly. It
     * returns null when nothing matches, and the caller's !! turns that into a failure.
     */
    private fun key(v: View, text: String): Button? = when {
        v is Button && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { key(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun setPayPasswordThenRewardFromTheBalanceIsCheckedByTheServer() {
        val id = someonesDynamic(balance = "10")
        val me = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
        val phone = Robolectric.buildActivity(SocialPhoneActivity::class.java).setup().get()
        phone.window.decorView.byWord("获取验证码").performClick()
        // The code arrives later, so the test waits until the server's store holds one for the
        // cached phone number before reading it.
        StandIn.idleUntil { StandIn.server.store.lastCode(me.phoneNumber) != null }
        phone.findViewById<EditText>(R.id.edt_code).setText(StandIn.server.store.lastCode(me.phoneNumber))
        phone.window.decorView.byWord("下一步").performClick()
        // The next step's intent is taken from the phone screen, so SetPayPasswordActivity gets
        // whatever extras that screen put in.
        val setPwd = Robolectric.buildActivity(SetPayPasswordActivity::class.java, shadowOf(phone).nextStartedActivity).setup().get()
        setPwd.findViewById<EditText>(R.id.edt_password).setText("123456")
        setPwd.findViewById<EditText>(R.id.edt_again).setText("123456")
        setPwd.window.decorView.byWord("完成").performClick()
        StandIn.idleUntil { setPwd.isFinishing }
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())

        val pay = payScreen(id)
        chooseAmount(pay, "6元")
        // cb_select_all chooses the balance as the channel. Without it, the confirm press asks for
        // a payment method, as the last test shows.
        pay.findViewById<View>(R.id.cb_select_all).performClick()
        pay.window.decorView.byWord("确认打赏").performClick()
        val pad = (ShadowDialog.getLatestDialog() as PayPassDialog).payViewPass
        // Pressing digits 1 to 6 in order enters 123456, the password set above.
        repeat(6) { key(pad, "${it + 1}")!!.performClick() }
        // the server holds the wallet: it took the password and found no money there
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "用户余额不足" }
        // A refused payment starts no further screen.
        assertNull(shadowOf(pay).nextStartedActivity)
    }

    @Test
    fun weChatAndAlipayOrdersStayUnpaid() {
        val id = someonesDynamic()
        val pay = payScreen(id)
        // no amount chosen yet: the screen asks for one
        pay.window.decorView.byWord("微信支付").performClick()
        pay.window.decorView.byWord("确认打赏").performClick()
        assertEquals("请选择金额", ShadowToast.getTextOfLatestToast())
        chooseAmount(pay, "3元")
        // With 3 yuan chosen, the WeChat order and then the Alipay order are each confirmed.
        pay.window.decorView.byWord("微信支付").performClick()
        pay.window.decorView.byWord("确认打赏").performClick()
        pay.window.decorView.byWord("支付宝支付").performClick()
        pay.window.decorView.byWord("确认打赏").performClick()
        // The orders end in the cancel toast because the billing answers unpaid.
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "支付取消" }
        assertNull(shadowOf(pay).nextStartedActivity)

        val rewards = Robolectric.buildActivity(SocialExceptionalActivity::class.java,
            Intent(app, SocialExceptionalActivity::class.java).putExtra("id", id)).setup().get()
        val list = rewards.findViewById<RecyclerView>(R.id.recycler_view)
        // An empty reward list shows a single row holding tv_empty_txt.
        StandIn.idleUntil { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tv_empty_txt) != null }
        // With no rewards, the title carries no reward-count text.
        assertFalse(rewards.findViewById<TextView>(R.id.tv_title).text.contains("人打赏"))
    }

    @Test
    fun payNeedsAChannelAndEnoughBalanceAndThePasswordTwice() {
        val id = someonesDynamic(balance = "5")
        val pay = payScreen(id)
        chooseAmount(pay, "6元")
        pay.window.decorView.byWord("确认打赏").performClick()
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast())
        // A balance of 5 is under the 6 yuan chosen, so the balance row already shows the shortage
        // before any channel is picked.
        assertTrue(pay.findViewById<TextView>(R.id.tv_zhanghu_yue).text.startsWith("账户余额不足"))
        pay.findViewById<View>(R.id.cb_select_all).performClick()
        pay.window.decorView.byWord("确认打赏").performClick()
        // With the balance chosen, the shortage is caught on the client: a toast shows and no
        // pay-password dialog opens.
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog() is PayPassDialog)

        val setPwd = Robolectric.buildActivity(SetPayPasswordActivity::class.java,
            Intent(app, SetPayPasswordActivity::class.java).putExtra("code", "000000")).setup().get()
        setPwd.findViewById<EditText>(R.id.edt_password).setText("123456")
        setPwd.findViewById<EditText>(R.id.edt_again).setText("654321")
        setPwd.window.decorView.byWord("完成").performClick()
        // Entries that differ show a toast and the screen stays open.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast())
        assertFalse(setPwd.isFinishing)
    }
}
