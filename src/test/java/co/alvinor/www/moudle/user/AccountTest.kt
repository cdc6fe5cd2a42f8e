/*
 * Walks the personal-centre screens under Robolectric: settings leading to feedback and about-us,
 * log-out, and the wallet with its records, withdrawal and pay password. The top-level helpers are
 * used across this package. follow takes the intent a screen just started and opens it through
 * Screens, typePass taps keys by their digit, and mainScreen and meFragment bring up the main
 * screen. Each test here begins with StandIn.server and Session.signIn, and the @After hook calls
 * Screens.closeAll.
 */
package co.alvinor.www.moudle.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.fragment.MeFragment
import co.alvinor.www.moudle.login.activity.LoginActivity
import co.alvinor.www.moudle.user.activity.AboutUsActivity
import co.alvinor.www.moudle.user.activity.FeedbackActivity
import co.alvinor.www.moudle.user.activity.MyWalletActivity
import co.alvinor.www.moudle.user.activity.PassWordManagerActivity
import co.alvinor.www.moudle.user.activity.PayPasswordActivity
import co.alvinor.www.moudle.user.activity.SettingActivity
import co.alvinor.www.moudle.user.activity.TransactionDetailsActivity
import co.alvinor.www.moudle.user.activity.TransactionRecordsActivity
import co.alvinor.www.moudle.user.activity.WithdrawalActivity
import co.alvinor.www.moudle.user.activity.WithdrawalScheduleActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import co.alvinor.www.ui.activity.MainActivity
import co.alvinor.www.ui.activity.UserMainActivity
import co.alvinor.www.ui.activity.WebViewActivity
import co.alvinor.www.widget.view.HeaderBar
import com.syvara.core.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Opens the activity the last start asked for, as the system would. */
fun <T : Activity> Activity.follow(type: Class<T>): T {
    // nextStartedActivity removes the intent from the shadow's queue, so each start can be
    // followed only once. The class-name check fails the test if the tap started a different
    // screen.
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Screens.start(type, intent)
}

/** Types digits on a six-digit pass pad. */
fun View.typePass(digits: String) = digits.forEach { withText(it.toString())!!.performClick() }

/** The main screen, as the app opens it for a signed-in user. */
fun mainScreen(): MainActivity {
    // Services are bound before the main screen starts, and this helper keeps that order.
    StandIn.bindServices()
    return Screens.start(MainActivity::class.java)
}

/** The me page of the main screen (its page 4). */
fun meFragment(): Fragment {
    val main = mainScreen()
    // The fragment counts as ready only once it has a view, which callers need for findViewById.
    StandIn.idleUntil { main.supportFragmentManager.fragments.any { it is MeFragment && it.view != null } }
    return main.supportFragmentManager.fragments.first { it is MeFragment }
}

/** Settings with feedback, about us and log-out; the wallet with records, withdrawal and pay password. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @After
    fun closeScreens() = Screens.closeAll()


    @Test
    fun settingsLeadToFeedbackAndAboutUs_feedbackUnderTenCharactersIsRefused() {
        StandIn.server
        Session.signIn()
        val centre = Screens.start(UserMainActivity::class.java)
        centre.findViewById<View>(R.id.meSettingLayout).performClick()
        val settings = centre.follow(SettingActivity::class.java)

        settings.findViewById<View>(R.id.ll_report).performClick()
        val feedback = settings.follow(FeedbackActivity::class.java)
        val text = feedback.findViewById<EditText>(R.id.rc_edit_text)
        // The padded text is 12 characters long but only 8 without the spaces. The refusal
        // expected here therefore shows the length is checked without the padding.
        text.setText("  太短了九个字符啊  ")
        feedback.findViewById<View>(R.id.tv_report).performClick()
        assertEquals("必须10字以上", ShadowToast.getTextOfLatestToast())
        text.setText("跑步记录的配速显示不对")
        // The new text has 11 characters, so the counter reads 11 of 200.
        assertEquals("11/200", feedback.findViewById<TextView>(R.id.tv_num_words).text.toString())
        feedback.findViewById<View>(R.id.tv_report).performClick()
        // Advances the main looper by one second before waiting on the success dialog.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // latestDialog() is called again on each check, so a dialog that appears later is still
        // picked up.
        StandIn.idleUntil { latestDialog().isShowing && latestDialog().findViewById<TextView>(R.id.tv_title)?.text == "反馈成功" }

        settings.findViewById<View>(R.id.ll_about_us).performClick()
        val about = settings.follow(AboutUsActivity::class.java)
        assertTrue(about.findViewById<TextView>(R.id.tv_version).text.startsWith("V"))
        about.findViewById<View>(R.id.tv_agreement).performClick()
        // The agreement opens in WebViewActivity. Only the started intent is checked; the web
        // screen is not built.
        assertEquals(WebViewActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
    }

    @Test
    fun logOutFromSettingsForgetsTheUserAndTheSession() {
        StandIn.server
        Session.signIn()
        val settings = Screens.start(SettingActivity::class.java)
        settings.findViewById<View>(R.id.tv_login_out).performClick()
        // Confirming the dialog must drop the cached user and the stored cookie before the next
        // assertions run.
        latestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertNull(SharedInfo.getInstance().getEntity(UserCacheInfo::class.java))
        assertEquals("", SPUtils.getInstance().getString("myCookie", ""))
        // The login start is read from the application's shadow, not the activity's. Its flags are
        // masked to check that FLAG_ACTIVITY_CLEAR_TASK is set.
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun walletShowsRecordsAndDetailsWithdrawsWithThePassPadAndSetsThePayPassword() {
        StandIn.server
        Session.signIn()
        val me = meFragment()
        me.view!!.findViewById<View>(R.id.ll_wallet).performClick()
        val wallet = me.requireActivity().follow(MyWalletActivity::class.java)

        wallet.findViewById<HeaderBar>(R.id.header).byWord("交易记录").performClick()
        val records = wallet.follow(TransactionRecordsActivity::class.java)
        val list = records.findViewById<RecyclerView>(R.id.recycler_view)
        @Suppress("UNCHECKED_CAST")
        val rows = (list.adapter as com.syvara.core.app.adapter.BaseQuickAdapter<String, *>).data
        // The records adapter holds plain strings, and these five entries are expected in this
        // order.
        assertEquals(listOf("提", "退", "赏", "报", "转"), rows)
        // Without a measure and layout the RecyclerView has no child views and
        // findViewHolderForAdapterPosition returns null. Position 1 is the second entry, 退.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = records.follow(TransactionDetailsActivity::class.java)
        assertEquals("退款", detail.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals("+300", detail.findViewById<TextView>(R.id.tv_money).text.toString())

        wallet.findViewById<View>(R.id.tv_withdrawal).performClick()
        val withdraw = wallet.follow(WithdrawalActivity::class.java)
        // A payout option is chosen before tv_next is tapped, and that tap shows the six-digit pad
        // dialog.
        withdraw.findViewById<View>(R.id.rl_select_zhifubao).performClick()
        withdraw.findViewById<View>(R.id.tv_next).performClick()
        val pad = latestDialog()
        assertTrue(pad.isShowing)
        // Typing all six digits submits the withdrawal and closes the pad, as the toast and
        // isShowing checks expect.
        pad.window!!.decorView.typePass("123456")
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast())
        assertTrue(!pad.isShowing)
        // The schedule screen's start must be consumed here; otherwise the next follow would read
        // this intent instead.
        withdraw.follow(WithdrawalScheduleActivity::class.java)
        withdraw.findViewById<HeaderBar>(R.id.header).byWord("提现记录").performClick()
        val withdrawals = withdraw.follow(TransactionRecordsActivity::class.java)
        // After the withdrawal, the records screen opened from the withdraw header lists five
        // entries, all 提.
        @Suppress("UNCHECKED_CAST")
        assertEquals(List(5) { "提" }, (withdrawals.findViewById<RecyclerView>(R.id.recycler_view).adapter
                as com.syvara.core.app.adapter.BaseQuickAdapter<String, *>).data)

        wallet.findViewById<View>(R.id.tv_password).performClick()
        val manager = wallet.follow(PassWordManagerActivity::class.java)
        // ll_forget_password leads on to PayPasswordActivity.
        manager.findViewById<View>(R.id.ll_forget_password).performClick()
        val pay = manager.follow(PayPasswordActivity::class.java)
        val view = pay.findViewById<View>(R.id.pay_view)
        // Six digits are typed on pay_view, and the next button then closes the screen.
        view.typePass("654321")
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        view.withText("下一步")!!.performClick()
        assertTrue(pay.isFinishing)
    }
}
