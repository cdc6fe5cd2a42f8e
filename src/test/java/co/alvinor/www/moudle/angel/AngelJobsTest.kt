/*
 * Runs the angel wake-up features under Robolectric. Screens are built from intents, and the
 * activity each one starts is taken from the application shadow and built in turn. Results are
 * checked on views, on view-model responses read through StandIn.next, and on records in
 * StandIn.server.store. The "myCookie" preference and the cached UserCacheInfo together decide who
 * the app acts for; use switches both, so the order of signIn and use calls decides which account
 * each step runs as. Fixtures are chained from becomeAngel, createGroup and member, and waits poll
 * with StandIn.idleUntil.
 */
package co.alvinor.www.moudle.angel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.activity.*
import co.alvinor.www.moudle.angel.fragment.ApplyForDealWithFragment
import co.alvinor.www.moudle.angel.fragment.WakeUpTransferFragment
import co.alvinor.www.moudle.running.RunRepository
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.user.UserRepository
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import com.google.android.material.tabs.TabLayout
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.SPUtils
import java.time.Duration
import java.time.LocalDate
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

/** The angel jobs, each driven from its screen as a user would. */
@RunWith(RobolectricTestRunner::class)
class AngelJobsTest {
    /**
     * Read anew on each access. It is the context for every Intent here and, through shadowOf, the
     * queue of activities the app has started.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Only reads StandIn.server, so whatever that getter prepares is in place before each test
        // runs.
        StandIn.server
    }

    /**
     * Re-read from SharedInfo on every call, so it reflects the account cached after use, signIn
     * or a screen that saves the profile, for example isAngel 3 once AngelSetActivity submits.
     */
    private fun me(): UserCacheInfo = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)

    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any?>): T {
        val intent = Intent(app, cls)
        // Only String and Int values become extras, and any other value, null included, is dropped
        // without error. So "from" to 1 arrives as an int for getIntExtra. setup() then takes the
        // activity through create, start and resume.
        for ((k, v) in extras) when (v) {
            is String -> intent.putExtra(k, v)
            is Int -> intent.putExtra(k, v)
        }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The activity the app started last, built from its intent. */
    private fun <T : Activity> follow(cls: Class<T>): T {
        // nextStartedActivity removes the intent it returns, so each follow consumes one start and
        // later checks see the one after it. If nothing was started, next is null and the assert
        // fails on the class name.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, next?.component?.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private class Account(val user: UserCacheInfo, val cookie: String)

    /**
     * Snapshots the current session; an absent cookie is taken as the empty default.
     */
    private fun account() = Account(me(), SPUtils.getInstance().getString("myCookie", ""))

    /** Acts as another signed-in user: their session cookie and cached profile, as the app keeps them. */
    private fun use(a: Account) {
        /**
         * Both parts are replaced so that me() and the stored cookie name the same account.
         */
        SPUtils.getInstance().putString("myCookie", a.cookie)
        SharedInfo.getInstance().saveEntity(a.user)
    }

    private fun name(prefix: String): String {
        // Appends the last six digits of System.nanoTime, so names sharing a prefix, such as "天使"
        // plus "482913", differ between users made in one run, and rows can be found by name. The
        // name is written straight into the signed-in user's store record; the !! throws if the
        // store has no record for that id.
        val n = prefix + System.nanoTime().toString().takeLast(6)
        StandIn.server.store.byId(me().id)!!.info["name"] = n
        return n
    }

    /**
     * A getter, so each read builds a fresh AngelViewModel. The helpers keep one in a local so
     * that the call and the LiveData read from it belong to the same instance.
     */
    private val vm get() = AngelViewModel(AngelRepository.instance)

    private fun ownAngelId(): String {
        val v = vm
        // angelDetail(null) is asked as the signed-in account. Either !! fails the test when the
        // response lacks data or an angelId.
        return StandIn.next(v.angelDetailResult) { v.angelDetail(null) }!!.data.angelId!!
    }

    private fun createGroup(time: String): String {
        val v = vm
        // The returned groupId is what ownGroup and the store assertions compare against; time is
        // the group's wake time, for example "05:30".
        return StandIn.next(v.createWakeUpResult) { v.createWakeUp(time) }!!.data.groupId!!
    }

    /** A new user who applies to the angel for the time, and the angel agrees; the angel's session is back after. */
    private fun member(angel: Account, angelId: String, time: String): Account {
        StandIn.signIn()
        name("黎亲")
        val v = vm
        // Signs in a fresh applicant, names it, and applies to angelId for the time with the
        // reason "早起"; the answer code must be 200.
        assertEquals(200, StandIn.next(v.applyWakeResult) { v.applyWake(angelId, time, "早起") }!!.code)
        // The applicant's session is captured before switching back, because the agreement has to
        // be made as the angel.
        val m = account()
        use(angel)
        // The angel's pending list is searched by the applicant's user id, so other pending
        // applications to the same angel are passed over.
        val wake = StandIn.next(v.applyForWakeUpListResult) { v.applyForWakeUpList() }!!.data.first { it.userId == m.user.id }
        val answer = MutableLiveData<BaseResponse<Any>>()
        // agreeToApplyFor posts to the LiveData it is given, so a new one is made here for
        // StandIn.next to read. "1" is the value this helper sends to accept.
        assertEquals(200, StandIn.next(answer) { v.agreeToApplyFor(wake.wakeId!!, "1", answer) }!!.code)
        return m
    }

    /** The list's rows after a layout pass. */
    private fun rows(rv: RecyclerView): List<View> {
        // Robolectric runs no frames by itself, so the list is measured and laid out at a fixed
        // 1080 by 6000 px to make the adapter bind rows. Only rows that fit within that height
        // become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Collects the text of every TextView depth first, hidden ones included, unlike shownTexts.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matches by substring, so "19:00叫醒团" also finds a row reading "19:00叫醒团 (0人)". Returns null
     * when no row matches.
     */
    private fun row(rv: RecyclerView, text: String): View? = rows(rv).firstOrNull { r -> texts(r).any { it.contains(text) } }

    private fun waitRow(rv: RecyclerView, text: String): View {
        try {
            // When idleUntil gives up with an IllegalStateException, the failure is rethrown as an
            // AssertionError listing every row's texts, so the report shows what the list held
            // instead.
            StandIn.idleUntil { row(rv, text) != null }
        } catch (e: IllegalStateException) {
            throw AssertionError("no row with $text in ${rows(rv).map { texts(it) }}")
        }
        // The row is looked up again after the wait, and each lookup lays the list out anew.
        return row(rv, text)!!
    }

    /**
     * The header's third child holds two candidates for the right-hand action. The first is
     * clicked when visible, otherwise the second, and performClick must return true, meaning a
     * click listener was set.
     */
    private fun headerRight(a: Activity) =
        assertTrue(((a.findViewById<ViewGroup>(R.id.header)).getChildAt(2) as ViewGroup).let {
            if (it.getChildAt(0).visibility == View.VISIBLE) it.getChildAt(0) else it.getChildAt(1)
        }.performClick())

    /**
     * The title is the header's second child.
     */
    private fun headerTitle(a: Activity) = (a.findViewById<ViewGroup>(R.id.header).getChildAt(1) as TextView).text.toString()

    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())
    /** Taps the control that shows the word, as a user finds it. */
    private fun tap(a: Activity, word: String) = assertTrue(a.window.decorView.byWord(word).performClick())
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Signs in a new user and makes them an angel with the given fixed time through AngelSetActivity. */
    private fun becomeAngel(box: Int = R.id.checkBox_2): Account {
        StandIn.signIn()
        val set = open(AngelSetActivity::class.java)
        // checkBox_2 gives the "05:30" time that applyToBecomeAnAngel checks, while checkBox_1
        // gives 05:00, which the settings and picker tests rely on.
        set.findViewById<CheckBox>(box).isChecked = true
        tap(set, "提交")
        StandIn.idleUntil { set.isFinishing }
        // Submitting starts another activity. Clearing the queue keeps that start from being taken
        // for the one a later follow or nextStartedActivity expects.
        shadowOf(app).clearNextStartedActivities()
        // The name is set after the submit, on the new angel's store record.
        name("天使")
        return account()
    }

    @Test
    fun applyToBecomeAnAngel() {
        val user = StandIn.signIn()
        val home = open(WakeUpDetailsActivity::class.java, "userId" to user.id)
        assertEquals("成为天使", text(home, R.id.tv_apply_angel))
        click(home, R.id.ll_apply_angel)
        val intro = follow(ApplyAngelActivity::class.java)
        tap(intro, "下一步")
        val prepare = follow(PrepareAngelActivity::class.java)
        // The next button stays disabled until all eight declaration boxes are ticked; seven are
        // not enough.
        assertFalse(prepare.findViewById<View>(R.id.btnNext).isEnabled)
        val boxes = listOf(R.id.checkbox_1, R.id.checkbox_2, R.id.checkbox_3, R.id.checkbox_4,
            R.id.checkbox_5, R.id.checkbox_6, R.id.checkbox_7, R.id.checkbox_8)
        for (b in boxes.dropLast(1)) prepare.findViewById<CheckBox>(b).isChecked = true
        assertFalse(prepare.findViewById<View>(R.id.btnNext).isEnabled)
        prepare.findViewById<CheckBox>(boxes.last()).isChecked = true
        tap(prepare, "下一步")
        val set = follow(AngelSetActivity::class.java)
        set.findViewById<CheckBox>(R.id.checkBox_2).isChecked = true
        tap(set, "提交")
        StandIn.idleUntil { set.isFinishing }
        // The finishing set screen starts AngelDetailActivity for the same user id. The intent is
        // read directly here because that activity is not built.
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(AngelDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(user.id, detail.getStringExtra("userId"))
        // The new status is checked in three places: the cached profile (isAngel 3, and wake time
        // "05:30" from checkBox_2), the store record, and the label of the home screen opened
        // before applying, which must now read "天使管理".
        assertEquals(3, me().isAngel)
        assertEquals(listOf("05:30"), me().wakeTime)
        assertEquals(3, StandIn.server.store.byId(user.id).info["isAngel"])
        assertEquals("天使管理", text(home, R.id.tv_apply_angel))
    }

    @Test
    fun angelHomeShowsOwnDetailGroupsAndRunners() {
        // Fixture: an angel with one 05:30 group and one member, the group called, and the member
        // starting a run, so the home has both a group and a runner to list.
        val angel = becomeAngel()
        val angelId = ownAngelId()
        val groupId = createGroup("05:30")
        val m = member(angel, angelId, "05:30")
        val v = vm
        assertEquals(200, StandIn.next(v.callWakeUpGroupResult) { v.callWakeUpGroup(groupId) }!!.code)
        use(m)
        val run = RunViewModel(RunRepository.instance)
        assertEquals(200, StandIn.next(run.startSportResult) { run.startSport("116.3", "39.9") }!!.code)
        use(angel)
        val home = open(AngelDetailActivity::class.java, "userId" to angel.user.id)
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the list has at least two rows and the first tab counts one group. Row 0
        // must hold the "叫醒设置" action that opens WakeUpSetActivity.
        StandIn.idleUntil { rows(list).size >= 2 && home.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.text == "我的叫醒团(1)" }
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        assertTrue(rows(list)[0].byWord("叫醒设置").performClick())
        assertEquals(WakeUpSetActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        StandIn.idleUntil { tabs.getTabAt(1)!!.text == "晨跑黎亲(1)" }
        assertEquals("1", text(home, R.id.tv_wake_up_num))
        assertEquals("0", text(home, R.id.tv_thank))
        // The ViewPager's pages are RecyclerViews: page 0 lists groups and page 1 lists runners.
        // Clicking a group row opens MyWakeUpGroupSetActivity with from = 1, the same value
        // ownGroup uses for the owner.
        val groups = home.findViewById<ViewPager>(R.id.viewpager).getChildAt(0) as RecyclerView
        val group = waitRow(groups, "05:30叫醒团 (1人)")
        assertEquals("叫醒", group.findViewById<TextView>(R.id.tv_wake_up).text.toString())
        group.performClick()
        val set = shadowOf(app).nextStartedActivity
        assertEquals(MyWakeUpGroupSetActivity::class.java.name, set.component!!.className)
        assertEquals(1, set.getIntExtra("from", 0))
        val runners = home.findViewById<ViewPager>(R.id.viewpager).getChildAt(1) as RecyclerView
        // The runners page must have a "开始跑步了" row carrying the member's stored name.
        assertTrue(texts(waitRow(runners, "开始跑步了")).contains(StandIn.server.store.byId(m.user.id)!!.info["name"]))
    }

    @Test
    fun angelSettingsPauseAndStopAccepting() {
        becomeAngel(R.id.checkBox_1)
        val home = open(AngelDetailActivity::class.java, "userId" to me().id)
        tap(home, "叫醒设置")
        val set = follow(WakeUpSetActivity::class.java)
        // The settings screen loads the saved time asynchronously, so checkBox_1 (05:00 from
        // becomeAngel) is awaited before any change; checkBox_3 then adds 06:00.
        StandIn.idleUntil { set.findViewById<CheckBox>(R.id.checkBox_1).isChecked }
        assertFalse(set.findViewById<CheckBox>(R.id.checkbox_suspended).isChecked)
        set.findViewById<CheckBox>(R.id.checkBox_3).isChecked = true
        set.findViewById<CheckBox>(R.id.checkbox_suspended).isChecked = true
        set.findViewById<CheckBox>(R.id.checkbox_all_no).isChecked = true
        // Changes are saved when leaving through "返回". The cache then holds the flags as numbers,
        // while the angel detail returns them as the strings "1" and "0".
        tap(set, "返回")
        StandIn.idleUntil { set.isFinishing }
        assertEquals(1, me().isStopWake)
        assertEquals(0, me().isAcceptWake)
        val v = vm
        val detail = StandIn.next(v.angelDetailResult) { v.angelDetail(null) }!!.data
        assertEquals("1", detail.isStopWake)
        assertEquals("0", detail.isAcceptWake)
        assertEquals(listOf("05:00", "06:00"), detail.wakeTime)
        // a paused angel is no longer offered to people choosing one
        val list = StandIn.next(v.angelListResult) { v.angelList(1, null, "05:00", null, null, "0", "1") }!!.data.data!!
        // The list is queried at 05:00, a time this angel still has, so the angel's absence comes
        // from the pause and not from the time.
        assertTrue(list.none { it.angelId == detail.angelId })
    }

    @Test
    fun createAWakeUpGroupAndFindItInMyGroups() {
        becomeAngel()
        val home = open(AngelDetailActivity::class.java, "userId" to me().id)
        tap(home, "创建叫醒团")
        val create = follow(CreateWakeUpGroupActivity::class.java)
        // On this screen checkBox_3 is 06:00, which the row title then shows with no members.
        create.findViewById<CheckBox>(R.id.checkBox_3).isChecked = true
        tap(create, "创建")
        StandIn.idleUntil { create.isFinishing }
        val set = shadowOf(app).nextStartedActivity
        assertEquals(MyWakeUpGroupSetActivity::class.java.name, set.component!!.className)
        val mine = open(MyWakeUpGroupActivity::class.java, "userId" to me().id)
        assertEquals("我的叫醒团", headerTitle(mine))
        val row = waitRow(mine.findViewById(R.id.recycler_view), "06:00叫醒团 (0人)")
        row.performClick()
        // The id extra from clicking the row must equal the one the create screen passed on
        // finishing, which ties the listed group to the one just created.
        assertEquals(set.getStringExtra("id"), shadowOf(app).nextStartedActivity.getStringExtra("id"))
    }

    @Test
    fun createGroupRefusesNoTimeAndATakenTime() {
        becomeAngel()
        createGroup("06:00")
        val create = open(CreateWakeUpGroupActivity::class.java)
        tap(create, "创建")
        // With no time chosen, the toast is checked at once without idling, so the refusal happens
        // before any request.
        assertEquals("选择时间", ShadowToast.getTextOfLatestToast())
        create.findViewById<CheckBox>(R.id.checkBox_3).isChecked = true
        tap(create, "创建")
        // 06:00 is already taken by the createGroup call above, so the refusal shows in a dialog
        // and the screen stays open.
        StandIn.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text == "您已有该时间的叫醒团，请选择其他时间" }
        assertFalse(create.isFinishing)
    }

    @Test
    fun myWakeUpGroupsPageByTen() {
        becomeAngel()
        // Makes twelve groups, 10:00 to 21:00, all with two-digit hours. The first page ends at
        // 19:00 after ten groups, and 20:00 only appears once onLoadMoreRequested loads the rest.
        for (h in 10..21) createGroup("$h:00")
        val mine = open(MyWakeUpGroupActivity::class.java, "userId" to me().id)
        val list = mine.findViewById<RecyclerView>(R.id.recycler_view)
        waitRow(list, "19:00叫醒团")
        assertNull(row(list, "20:00叫醒团"))
        mine.onLoadMoreRequested()
        waitRow(list, "21:00叫醒团 (0人)")
        // The owner's header action opens the create screen.
        headerRight(mine)
        assertEquals(CreateWakeUpGroupActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // another angel's list has no create action
        val other = open(MyWakeUpGroupActivity::class.java, "userId" to "someone-else")
        // The title changes for a userId that is not the signed-in user.
        assertEquals("TA的叫醒团", headerTitle(other))
    }

    @Test
    fun wakeAGroupNowAndWatchTheCallLog() {
        val angel = becomeAngel()
        val angelId = ownAngelId()
        createGroup("05:30")
        val m = member(angel, angelId, "05:30")
        val mine = open(MyWakeUpGroupActivity::class.java, "userId" to angel.user.id)
        // The row's tv_wake_up action, not the row itself, opens WakeUpActivity for the group.
        waitRow(mine.findViewById(R.id.recycler_view), "05:30叫醒团 (1人)").findViewById<View>(R.id.tv_wake_up).performClick()
        val wake = follow(WakeUpActivity::class.java)
        assertEquals("开始叫醒", text(wake, R.id.tv_call))
        click(wake, R.id.tv_call)
        // After the call starts, the button label changes and the log lists the member as "未接通".
        StandIn.idleUntil { text(wake, R.id.tv_call) == "叫醒电话已播拨出" }
        val log = wake.findViewById<RecyclerView>(R.id.recycler_view)
        val callee = StandIn.server.store.byId(m.user.id)!!.info["name"].toString()
        assertEquals("未接通", waitRow(log, callee).findViewById<TextView>(R.id.tv_state).text.toString())
        // the woken user starts a run: the next poll shows the call answered
        use(m)
        val run = RunViewModel(RunRepository.instance)
        assertEquals(200, StandIn.next(run.startSportResult) { run.startSport("116.3", "39.9") }!!.code)
        use(angel)
        // Advancing the main looper's clock by three seconds runs tasks delayed up to then, which
        // lets the screen's next poll pick up the member's run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        StandIn.idleUntil { row(log, callee)?.findViewById<TextView>(R.id.tv_state)?.text == "已接通" }
    }

    /** Opens the group as its owner and waits for its detail and members. */
    private fun ownGroup(groupId: String, time: String): MyWakeUpGroupSetActivity {
        // from = 1 opens the group as its owner, and the "<time>叫醒团" title shows that the detail
        // has loaded.
        val set = open(MyWakeUpGroupSetActivity::class.java, "from" to 1, "id" to groupId)
        StandIn.idleUntil { headerTitle(set) == "${time}叫醒团" }
        return set
    }

    @Test
    fun oneGroupAsOwnerMemberAndVisitor() {
        val angel = becomeAngel()
        val angelName = me().let { StandIn.server.store.byId(it.id)!!.info["name"].toString() }
        val angelId = ownAngelId()
        val groupId = createGroup("05:30")
        val m = member(angel, angelId, "05:30")
        val owner = ownGroup(groupId, "05:30")
        StandIn.idleUntil { text(owner, R.id.tv_num) == "1人" }
        // In the owner view, the phone-number section is shown and the group starts unpaused.
        assertEquals(View.VISIBLE, owner.findViewById<View>(R.id.ll_add_phone).visibility)
        assertFalse(owner.findViewById<CheckBox>(R.id.checkbox_suspended).isChecked)
        tap(owner, "暂停叫醒")
        tap(owner, "暂停接受申请")
        val v = vm
        // Polls wakeUpGroupList, with a fresh view model on each pass, until both pause taps have
        // reached the store. awgIsStopWake is compared as a number and awgIsAcceptWake as a
        // string.
        StandIn.idleUntil {
            val g = vm.let { w -> StandIn.next(w.wakeUpGroupListResult) { w.wakeUpGroupList(null, "1") } }!!.data.data!!.first { it.awgId == groupId }
            g.awgIsStopWake == 1 && g.awgIsAcceptWake == "0"
        }
        // a visitor sees the switch button; the group no longer takes applications
        StandIn.signIn()
        val visitor = open(MyWakeUpGroupSetActivity::class.java, "from" to 0, "id" to groupId)
        // from = 0 is the visitor view: the angel name and the switch button are awaited, and the
        // phone section stays hidden.
        StandIn.idleUntil { text(visitor, R.id.tv_angel_name) == angelName && visitor.findViewById<View>(R.id.tv_switch).visibility == View.VISIBLE }
        assertEquals(View.GONE, visitor.findViewById<View>(R.id.ll_add_phone).visibility)
        // The toast count taken before the tap lets the wait see a new toast even if its text
        // matches an earlier one. After it, the visitor's isAngel in the store is still 0 and the
        // screen stays open.
        val toasts = ShadowToast.shownToastCount()
        tap(visitor, "切换到该叫醒团")
        StandIn.idleUntil { ShadowToast.shownToastCount() > toasts }
        assertFalse(visitor.isFinishing)
        assertEquals(0, StandIn.server.store.byId(me().id)!!.info["isAngel"])
        // the member quits
        use(m)
        // from = 2 with openId is the member view, which shows the quit action. Quitting closes
        // the screen, shows a toast and clears wakeSelfGroupId in the member's record.
        val member = open(MyWakeUpGroupSetActivity::class.java, "from" to 2, "id" to groupId, "openId" to angelId)
        StandIn.idleUntil { text(member, R.id.tv_angel_name) == angelName }
        assertEquals(View.VISIBLE, member.findViewById<View>(R.id.tv_quit_wake_up_group).visibility)
        tap(member, "退出叫醒团")
        StandIn.idleUntil { member.isFinishing }
        assertEquals("已退出叫醒团", ShadowToast.getTextOfLatestToast())
        assertNull(StandIn.server.store.byId(m.user.id)!!.info["wakeSelfGroupId"])
    }

    @Test
    fun groupMembersSearchSortFollow() {
        val angel = becomeAngel()
        val angelId = ownAngelId()
        val groupId = createGroup("05:30")
        // Two members, so the list has two names to search and sort.
        val first = member(angel, angelId, "05:30")
        val second = member(angel, angelId, "05:30")
        val firstName = StandIn.server.store.byId(first.user.id)!!.info["name"].toString()
        val secondName = StandIn.server.store.byId(second.user.id)!!.info["name"].toString()
        tap(ownGroup(groupId, "05:30"), "全部成员")
        val members = follow(MyWakeUpGroupMembersActivity::class.java)
        val list = members.findViewById<RecyclerView>(R.id.recycler_view)
        waitRow(list, firstName)
        waitRow(list, secondName)
        // In the default order at least one row shows a letter header.
        assertTrue(rows(list).any { it.findViewById<View>(R.id.letter).visibility == View.VISIBLE })
        val search = members.findViewById<EditText>(R.id.edt_search)
        // Searching with an empty box only shows a toast. Searching the second name must drop the
        // first name's row, and the match shows no letter header.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        search.setText(secondName)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        StandIn.idleUntil { row(list, firstName) == null }
        val found = waitRow(list, secondName)
        assertEquals(View.GONE, found.findViewById<View>(R.id.letter).visibility)
        val follow = found.findViewById<TextView>(R.id.tv_guanzhu)
        assertEquals("关注", follow.text.toString())
        follow.performClick()
        // The follow button text changes once the request returns, so it is awaited rather than
        // read right after the click.
        StandIn.idleUntil { row(list, secondName)!!.findViewById<TextView>(R.id.tv_guanzhu).text == "已关注" }
        // sorted by times called, no letters
        search.setText("")
        // With the box emptied, onThreeClick switches the order: both members come back and no row
        // shows a letter header.
        members.onThreeClick()
        StandIn.idleUntil { row(list, firstName) != null && row(list, secondName) != null }
        assertTrue(rows(list).all { it.findViewById<View>(R.id.letter).visibility == View.GONE })
    }

    @Test
    fun aFollowedMemberStaysFollowedWhenTheRowIsBoundAgain() {
        val angel = becomeAngel()
        val groupId = createGroup("05:30")
        val m = member(angel, ownAngelId(), "05:30")
        val mName = StandIn.server.store.byId(m.user.id)!!.info["name"].toString()
        tap(ownGroup(groupId, "05:30"), "全部成员")
        val list = follow(MyWakeUpGroupMembersActivity::class.java).findViewById<RecyclerView>(R.id.recycler_view)
        // Finds the row again on each call, because rebinding can give the item a different view.
        fun button() = row(list, mName)!!.findViewById<TextView>(R.id.tv_guanzhu)
        waitRow(list, mName)
        button().performClick()
        StandIn.idleUntil { button().text == "已关注" }
        // Rebinding all rows must keep the followed state, and a second tap must then unfollow.
        list.adapter!!.notifyDataSetChanged()
        assertEquals("已关注", button().text.toString())
        button().performClick()
        StandIn.idleUntil { button().text == "关注" }
    }

    @Test
    fun aGroupsPhoneNumbersAddAndDelete() {
        becomeAngel()
        val groupId = createGroup("05:30")
        tap(ownGroup(groupId, "05:30"), "叫醒电话")
        val phones = follow(DeleteWakeUpPhoneActivity::class.java)
        val list = phones.findViewById<RecyclerView>(R.id.recycler_view)
        // A fresh number from StandIn.newPhone, so no earlier test's number gets matched.
        val phone = StandIn.newPhone()
        tap(phones, "添加叫醒电话")
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_input).setText(phone)
        // The add dialog's "确定" is found by its word, and success is seen through the toast.
        assertTrue(dialog.window!!.decorView.byWord("确定").performClick())
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "添加成功" }
        assertTrue(waitRow(list, phone).byWord("删除").performClick())
        val confirm = ShadowDialog.getLatestDialog()
        // Delete asks first, with the number in the dialog title; after confirming, the row leaves
        // the list.
        assertEquals("确定删除${phone}吗?", confirm.findViewById<TextView>(R.id.tv_title).text.toString())
        confirm.findViewById<View>(R.id.tv_confirm).performClick()
        StandIn.idleUntil { row(list, phone) == null }
        val v = vm
        // The group's number list is asked through the view model, showing that the deletion
        // reached the store and not just the screen.
        val left = StandIn.next(v.wakeUpMemoryListResult) { v.wakeUpMemoryList(true, null, groupId, null, null, "2") }!!.data
        assertTrue(left.none { it.wakePhone == phone })
    }

    /** Pages through the angel picker ("换一批") until the named angel's row shows. */
    private fun pick(select: SelectAngelActivity, angelName: String): View {
        val list = select.findViewById<RecyclerView>(R.id.recycler_view)
        // Up to 30 pages are tried. Before each look the loading indicator must be gone, so the
        // rows belong to a finished page.
        for (i in 0 until 30) {
            StandIn.idleUntil { select.findViewById<View>(R.id.progress).visibility == View.GONE }
            row(list, angelName)?.let { return it }
            tap(select, "换一批")
        }
        // After 30 pages, the failure names the angel and the rows last shown.
        throw AssertionError("$angelName not offered: ${rows(list).map { texts(it) }}")
    }

    @Test
    fun transferAGroupAndTheTargetAgrees() {
        val owner = becomeAngel()
        val ownerName = StandIn.server.store.byId(owner.user.id)!!.info["name"].toString()
        val groupId = createGroup("05:30")
        // The second angel is made after the group, which leaves the session on the target;
        // use(owner) switches back before the transfer.
        val target = becomeAngel()
        val targetName = StandIn.server.store.byId(target.user.id)!!.info["name"].toString()
        use(owner)
        tap(ownGroup(groupId, "05:30"), "转移叫醒团")
        val select = follow(SelectAngelActivity::class.java)
        // The target's tv_right_btn opens SendValidationActivity, which refuses an empty reason
        // with a toast before anything is sent.
        pick(select, targetName).findViewById<View>(R.id.tv_right_btn).performClick()
        val send = follow(SendValidationActivity::class.java)
        tap(send, "发送")
        assertEquals("请输入申请理由", ShadowToast.getTextOfLatestToast())
        send.findViewById<EditText>(R.id.edt_input).setText("出差一个月")
        tap(send, "发送")
        StandIn.idleUntil { send.isFinishing }
        assertEquals("申请已发送，等待对方确认", ShadowToast.getTextOfLatestToast())
        use(target)
        val deal = open(ApplyForDealWithActivity::class.java)
        // Transfer requests are on tab 1. Idling lets that tab's fragment be added before it is
        // looked up by type.
        deal.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val transfers = deal.supportFragmentManager.fragments.first { it is WakeUpTransferFragment }
        waitRow(transfers.requireView().findViewById(R.id.recycler_view), ownerName).performClick()
        val validation = follow(ValidationActivity::class.java)
        tap(validation, "同意")
        StandIn.idleUntil { text(validation, R.id.tv_result) == "已同意" }
        val mine = open(MyWakeUpGroupActivity::class.java, "userId" to target.user.id)
        // After the target agrees, the group appears among the target's own groups.
        waitRow(mine.findViewById(R.id.recycler_view), "05:30叫醒团")
    }

    @Test
    fun searchAnAngelApplyForAWakeTimeAndTheAngelAccepts() {
        val angel = becomeAngel()
        val angelName = StandIn.server.store.byId(angel.user.id)!!.info["name"].toString()
        StandIn.signIn()
        val dawnName = name("黎亲")
        val dawn = account()
        // from = 1 with a time makes the picker apply for that time. Search opens
        // SearchAngelActivity, and the time then reaches SendValidationActivity's tv_time.
        val select = open(SelectAngelActivity::class.java, "from" to 1, "time" to "05:30")
        tap(select, "搜索")
        val search = follow(SearchAngelActivity::class.java)
        search.findViewById<EditText>(R.id.edt_search).setText(angelName)
        search.findViewById<EditText>(R.id.edt_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitRow(search.findViewById(R.id.recyclerView), angelName).findViewById<TextView>(R.id.tv_right_btn).performClick()
        val send = follow(SendValidationActivity::class.java)
        assertEquals("05:30", text(send, R.id.tv_time))
        send.findViewById<EditText>(R.id.edt_input).setText("请每天叫我")
        tap(send, "发送")
        StandIn.idleUntil { send.isFinishing }
        // After sending, the applicant's cached isAngel reads 1.
        assertEquals(1, me().isAngel)
        use(angel)
        val deal = open(ApplyForDealWithActivity::class.java)
        val applications = deal.supportFragmentManager.fragments.first { it is ApplyForDealWithFragment }
        // The angel sees the application in ApplyForDealWithFragment with the requested time, and
        // its row opens ValidationActivity showing the reason.
        val row = waitRow(applications.requireView().findViewById(R.id.recycler_view), dawnName)
        assertTrue(texts(row).contains("申请叫醒时间05:30"))
        row.performClick()
        val validation = follow(ValidationActivity::class.java)
        assertEquals("请每天叫我", text(validation, R.id.tv_information))
        tap(validation, "同意")
        StandIn.idleUntil { text(validation, R.id.tv_result) == "已同意" }
        val v = vm
        // Accepting puts the applicant into the angel's 05:30 group: the applicant shows among the
        // group's members, and the store records the group id as wakeSelfGroupId.
        val group = StandIn.next(v.wakeUpGroupListResult) { v.wakeUpGroupList(null, "1") }!!.data.data!!.first { it.awgWakeTime == "05:30" }
        val set = ownGroup(group.awgId!!, "05:30")
        waitRow(set.findViewById(R.id.recycler_view), dawnName)
        assertEquals(group.awgId, StandIn.server.store.byId(dawn.user.id)!!.info["wakeSelfGroupId"])
    }

    /** The member runs (km kilometres) after being called; the angel's session is back after. */
    private fun runAfterCall(angel: Account, m: Account, km: Int) {
        use(m)
        val run = RunViewModel(RunRepository.instance)
        // The run id comes from startSport. The distance is sent in metres as text, so km 5 gives
        // "5000", alongside a fixed "00:30:00" and "6000".
        val runId = StandIn.next(run.startSportResult) { run.startSport("116.3", "39.9") }!!.data.runId!!
        assertEquals(200, StandIn.next(run.sportPushResult) {
            run.sportPush(runId, null, null, null, null, (km * 1000).toString(), "00:30:00", "6000", null, emptyList(), emptyList())
        }!!.code)
        use(angel)
    }

    /** An angel with a 05:30 group holding one member, called today. */
    private fun calledGroup(): Triple<Account, Account, String> {
        val angel = becomeAngel()
        val angelId = ownAngelId()
        val groupId = createGroup("05:30")
        val m = member(angel, angelId, "05:30")
        val v = vm
        // Calling the group right away gives the member the one wake that the count tests read.
        assertEquals(200, StandIn.next(v.callWakeUpGroupResult) { v.callWakeUpGroup(groupId) }!!.code)
        return Triple(angel, m, angelId)
    }

    @Test
    fun anAngelsProfileGroupsMembersPreviewAndJoining() {
        val angel = becomeAngel()
        val angelName = StandIn.server.store.byId(angel.user.id)!!.info["name"].toString()
        val angelId = ownAngelId()
        createGroup("05:30")
        member(angel, angelId, "05:30")
        StandIn.signIn()
        // MyAngelActivity takes the angel id as userId. For a stranger signed in here, the button
        // reads "申请".
        val profile = open(MyAngelActivity::class.java, "userId" to angelId, "time" to "05:30")
        StandIn.idleUntil { text(profile, R.id.tv_username) == angelName && text(profile, R.id.tv_group_member_num) == "TA的叫醒团（1）" }
        assertTrue(text(profile, R.id.tv_id).startsWith("ID:"))
        assertEquals("申请", text(profile, R.id.tv_next))
        click(profile, R.id.ll_ta_wake_up_group)
        val groups = follow(TAWakeUpGroupActivity::class.java)
        // TAWakeUpGroupActivity opens the group as a visitor with from = 0; the -1 default makes
        // an absent extra fail the check.
        waitRow(groups.findViewById(R.id.recycler_view), "05:30叫醒团 (1人)").performClick()
        val visit = shadowOf(app).nextStartedActivity
        assertEquals(MyWakeUpGroupSetActivity::class.java.name, visit.component!!.className)
        assertEquals(0, visit.getIntExtra("from", -1))
        // the members preview of that group, and applying to join it
        val v = vm
        val group = StandIn.next(v.wakeUpGroupListResult) { v.wakeUpGroupList(angelId, "1") }!!.data.data!!.first()
        // WakeUpMembersActivity gets the group as JSON in content. Applying from it closes the
        // screen, shows a toast, and leaves the cached isAngel at 1.
        val preview = open(WakeUpMembersActivity::class.java, "userId" to angelId,
            "content" to JsonUtils.parseBeanToString(group))
        StandIn.idleUntil { text(preview, R.id.tv_num) == "1人" && text(preview, R.id.tv_username) == angelName }
        tap(preview, "申请加入")
        StandIn.idleUntil { preview.isFinishing }
        assertEquals("申请已发送，等待对方确认", ShadowToast.getTextOfLatestToast())
        assertEquals(1, me().isAngel)
    }

    @Test
    fun chooseOwnWakeTimeThenChangeItAndPause() {
        StandIn.signIn()
        name("黎亲")
        val home = open(WakeUpDetailsActivity::class.java, "userId" to me().id)
        StandIn.idleUntil { text(home, R.id.tv_username).isNotEmpty() }
        // Here img_next first asks in a dialog. Once the user belongs to a group it opens
        // WakeUpSetReplaceActivity directly, as happens further down.
        click(home, R.id.img_next)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        val choose = follow(SelectWakeUpTimeActivity::class.java)
        choose.findViewById<CheckBox>(R.id.checkBox_2).isChecked = true
        click(choose, R.id.btnNext)
        // The picker is started only after btnNext's request, so the start is awaited with peek,
        // which leaves it queued for nextStartedActivity.
        StandIn.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val select = shadowOf(app).nextStartedActivity
        assertEquals(SelectAngelActivity::class.java.name, select.component!!.className)
        assertEquals("05:30", select.getStringExtra("time"))
        val users = UserViewModel(UserRepository.instance)
        // The chosen time must also appear in the user's settings message.
        assertTrue(StandIn.next(users.userSettingResult) { users.userSetting() }!!.data.settingsMsg!!.contains("05:30"))
        // with an angel holding groups at 05:30 and 06:00: change to 06:00, then pause
        val dawn = account()
        val angel = becomeAngel()
        val angelId = ownAngelId()
        createGroup("05:30")
        val sixGroup = createGroup("06:00")
        use(dawn)
        val v = vm
        // The dawn user applies for 05:30 and the angel agrees, the same steps member takes, but
        // for an existing user.
        StandIn.next(v.applyWakeResult) { v.applyWake(angelId, "05:30", "早起") }
        use(angel)
        val wake = StandIn.next(v.applyForWakeUpListResult) { v.applyForWakeUpList() }!!.data.first { it.userId == dawn.user.id }
        val answer = MutableLiveData<BaseResponse<Any>>()
        StandIn.next(answer) { v.agreeToApplyFor(wake.wakeId!!, "1", answer) }
        use(dawn)
        val home2 = open(WakeUpDetailsActivity::class.java, "userId" to dawn.user.id)
        StandIn.idleUntil { text(home2, R.id.tv_username).isNotEmpty() }
        click(home2, R.id.img_next)
        val replace = follow(WakeUpSetReplaceActivity::class.java)
        StandIn.idleUntil { text(replace, R.id.tv_wake_up_time) == "05:30" }
        // The current time's option is hidden, so only other times can be picked. Tapping 06:00
        // asks in a dialog whose title starts with "点击更换".
        assertEquals(View.GONE, replace.findViewById<View>(R.id.ll_530).visibility)
        tap(replace, "06:00")
        StandIn.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_title)?.text?.startsWith("点击更换") == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        StandIn.idleUntil { text(replace, R.id.tv_wake_up_time) == "06:00" }
        // The change moves the user into the angel's 06:00 group in the store.
        assertEquals(sixGroup, StandIn.server.store.byId(dawn.user.id)!!.info["wakeSelfGroupId"])
        assertEquals("暂停叫醒", text(replace, R.id.tv_stop_btn))
        click(replace, R.id.tv_stop_btn)
        StandIn.idleUntil { text(replace, R.id.tv_stop_btn) == "恢复叫醒" }
        // toString lets the stored flag compare equal whether it is kept as a number or as text.
        assertEquals("1", StandIn.server.store.byId(dawn.user.id)!!.info["dawnIsStopWake"].toString())
    }

    @Test
    fun wakeDetailsOfTheWokenUser() {
        val (angel, m, angelId) = calledGroup()
        use(m)
        val choose = open(SelectWakeUpTimeActivity::class.java)
        choose.findViewById<CheckBox>(R.id.checkBox_2).isChecked = true
        click(choose, R.id.btnNext)
        StandIn.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // Choosing a time starts the picker, so the queue is cleared to let the later taps' starts
        // be read first.
        shadowOf(app).clearNextStartedActivities()
        val home = open(WakeUpDetailsActivity::class.java, "userId" to m.user.id)
        val name = StandIn.server.store.byId(m.user.id)!!.info["name"].toString()
        // time is read straight off the activity and awaited together with the loaded user name.
        StandIn.idleUntil { text(home, R.id.tv_username) == name && home.time == "05:30" }
        assertEquals("1", text(home, R.id.tv_thank_num))
        tap(home, "我的叫醒团")
        val group = shadowOf(app).nextStartedActivity
        assertEquals(MyWakeUpGroupSetActivity::class.java.name, group.component!!.className)
        // "我的叫醒团" opens the group in member mode, with from = 2 and the angel id as openId.
        // "我的黎明天使" opens the angel by userId.
        assertEquals(2, group.getIntExtra("from", 0))
        assertEquals(angelId, group.getStringExtra("openId"))
        tap(home, "我的黎明天使")
        assertEquals(angelId, shadowOf(app).nextStartedActivity.getStringExtra("userId"))
        // the angel's own details page lists the woken user who ran
        runAfterCall(angel, m, 5)
        // Once the member has run after the call, the angel's own details page lists them by name.
        val own = open(WakeUpDetailsActivity::class.java, "userId" to angel.user.id)
        waitRow(own.findViewById(R.id.recycler_view), name)
    }

    @Test
    fun wakeCountsMileageAndThanks() {
        val (angel, m, angelId) = calledGroup()
        runAfterCall(angel, m, 5)
        val name = StandIn.server.store.byId(m.user.id)!!.info["name"].toString()
        use(m)
        val profile = open(MyAngelActivity::class.java, "userId" to angelId, "time" to "")
        // The member's view of the angel counts one wake and 5 km from the 5000 m run.
        StandIn.idleUntil { text(profile, R.id.tv_wake_up_num) == "1" }
        assertEquals("5", text(profile, R.id.tv_mileage))
        click(profile, R.id.img_thank)
        // A thank is seen through the image resource changing to thank_ta; a second tap only shows
        // a toast that thanks were already given.
        StandIn.idleUntil { shadowOf(profile.findViewById<ImageView>(R.id.img_thank).drawable).createdFromResId == R.drawable.thank_ta }
        click(profile, R.id.img_thank)
        assertEquals("已感谢天使", ShadowToast.getTextOfLatestToast())
        use(angel)
        val home = open(AngelDetailActivity::class.java, "userId" to angel.user.id)
        // On the angel's home, counts, mileage and thanks each open a list. Counts and mileage
        // share WakeUpNumberActivity, which is titled "里程记录" for mileage.
        StandIn.idleUntil { rows(home.findViewById(R.id.recycler_view)).isNotEmpty() && text(home, R.id.tv_thank) == "1" }
        assertEquals("5", text(home, R.id.tv_mileage))
        tap(home, "叫醒次数")
        val count = follow(WakeUpNumberActivity::class.java)
        assertEquals("1", text(count, R.id.tv_number))
        val countRow = waitRow(count.findViewById(R.id.recycler_view), name)
        // Each list has a row for the member: the 05:30 time with one call, a distance starting
        // with 5, and one thank.
        assertTrue(texts(countRow).containsAll(listOf("05:30 被叫醒", "1次")))
        tap(home, "叫醒里程(km)")
        val mileage = follow(WakeUpNumberActivity::class.java)
        assertEquals("里程记录", text(mileage, R.id.tv_left))
        assertTrue(texts(waitRow(mileage.findViewById(R.id.recycler_view), name)).any { it.startsWith("5") })
        tap(home, "获感谢次数")
        val thanks = follow(WakeUpThankListActivity::class.java)
        assertTrue(texts(waitRow(thanks.findViewById(R.id.recycler_view), name)).contains("1次"))
    }

    /** The texts of the shown TextViews under the view. */
    private fun shownTexts(v: View): List<String> = when {
        // A view that is not VISIBLE, INVISIBLE included, hides its whole subtree.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theMileageRowShowsTheKm() {
        val (angel, m, _) = calledGroup()
        runAfterCall(angel, m, 5)
        val name = StandIn.server.store.byId(m.user.id)!!.info["name"].toString()
        val home = open(AngelDetailActivity::class.java, "userId" to angel.user.id)
        StandIn.idleUntil { rows(home.findViewById(R.id.recycler_view)).isNotEmpty() }
        tap(home, "叫醒里程(km)")
        val mileage = follow(WakeUpNumberActivity::class.java)
        val row = shownTexts(waitRow(mileage.findViewById(R.id.recycler_view), name))
        // The row's texts are the failure message, so a wrong format shows what was displayed
        // instead.
        assertTrue("$row", row.contains("5/km"))
    }

    @Test
    fun extendedLifeAndOneDaysDetail() {
        val (angel, m, _) = calledGroup()
        runAfterCall(angel, m, 5)
        val name = StandIn.server.store.byId(m.user.id)!!.info["name"].toString()
        val home = open(AngelDetailActivity::class.java, "userId" to angel.user.id)
        StandIn.idleUntil { rows(home.findViewById(R.id.recycler_view)).isNotEmpty() }
        tap(home, "累计延长生命")
        val life = follow(ExtendedLifeActivity::class.java)
        val today = LocalDate.now()
        // A 5 km run must show as "+5/h" on today's row, which is labelled with today's day of the
        // month.
        val day = waitRow(life.findViewById(R.id.recycler_view), "+5/h")
        assertTrue(texts(day).contains("${today.dayOfMonth}日"))
        day.performClick()
        val detail = follow(WakeUpLifeNumberActivity::class.java)
        // The day row passes its date as endExecuteDate in yyyy-MM-dd form, the form
        // LocalDate.toString gives. The detail row then shows "5小时".
        assertEquals(today.toString(), detail.intent.getStringExtra("endExecuteDate"))
        assertTrue(texts(waitRow(detail.findViewById(R.id.recycler_view), name)).contains("5小时"))
    }

    @Test
    fun wakeTipAndGroupOpeningTime() {
        StandIn.signIn()
        val tip = open(WakeTipActivity::class.java)
        tap(tip, "开启叫醒")
        follow(SelectWakeUpTimeActivity::class.java)
        // Starting the time picker also finishes the tip screen.
        assertTrue(tip.isFinishing)
        val opening = open(OpenWakeUpSetActivity::class.java)
        assertEquals("选择叫醒团时间", headerTitle(opening))
        opening.findViewById<CheckBox>(R.id.checkBox_1).isChecked = true
        // btnNext follows checkBox_1: enabled when it is ticked and disabled again when it is
        // unticked.
        assertTrue(opening.findViewById<View>(R.id.btnNext).isEnabled)
        opening.findViewById<CheckBox>(R.id.checkBox_1).isChecked = false
        assertFalse(opening.findViewById<View>(R.id.btnNext).isEnabled)
    }

    @Test
    fun angelAvailabilitySendsOneModeFixedTimesByPriorityOrAllDay() {
        StandIn.signIn()
        name("天使")
        val set = open(AngelSetActivity::class.java)
        set.findViewById<CheckBox>(R.id.checkBox_1).isChecked = true
        // With checkBox_1 and checkBox_3 both ticked, only 06:00 is saved: a single fixed time,
        // with checkBox_3 taking precedence.
        set.findViewById<CheckBox>(R.id.checkBox_3).isChecked = true
        tap(set, "提交")
        StandIn.idleUntil { set.isFinishing }
        val v = vm
        assertEquals(listOf("06:00"), StandIn.next(v.angelDetailResult) { v.angelDetail(null) }!!.data.wakeTime)
        StandIn.signIn()
        name("天使")
        val allDay = open(AngelSetActivity::class.java)
        // For a second new angel, nothing ticked keeps btnNext disabled, and ticking checkBox_5
        // unticks checkBox_2.
        assertFalse(allDay.findViewById<View>(R.id.btnNext).isEnabled)
        allDay.findViewById<CheckBox>(R.id.checkBox_2).isChecked = true
        allDay.findViewById<CheckBox>(R.id.checkBox_5).isChecked = true
        assertFalse(allDay.findViewById<CheckBox>(R.id.checkBox_2).isChecked)
        tap(allDay, "提交")
        StandIn.idleUntil { allDay.isFinishing }
        val detail = vm.let { w -> StandIn.next(w.angelDetailResult) { w.angelDetail(null) } }!!.data
        // All day is sent as a 00:00 to 24:00 range with no fixed times.
        assertEquals(listOf("00:00", "24:00", "0"), listOf(detail.wakeStartTime, detail.wakeEndTime, detail.wakeTime!!.size.toString()))
    }

    @Test
    fun onlyTheGroupsAngelMayWakeOrPauseIt() {
        becomeAngel()
        val groupId = createGroup("05:30")
        val v = vm
        val group = StandIn.next(v.wakeUpGroupListResult) { v.wakeUpGroupList(null, "1") }!!.data.data!!.first { it.awgId == groupId }
        // A different user opens the angel's group: calling fails with a toast, and the button
        // keeps its label.
        StandIn.signIn()
        val wake = open(WakeUpActivity::class.java, "content" to JsonUtils.parseBeanToString(group))
        click(wake, R.id.tv_call)
        StandIn.idleUntil { ShadowToast.getTextOfLatestToast() == "呼叫失败" }
        assertEquals("开始叫醒", text(wake, R.id.tv_call))
        val set = open(MyWakeUpGroupSetActivity::class.java, "from" to 1, "id" to groupId)
        StandIn.idleUntil { headerTitle(set) == "05:30叫醒团" }
        val pause = set.findViewById<CheckBox>(R.id.checkbox_suspended)
        // The checkbox turns checked on the click itself and is then awaited back to unchecked.
        // The group's record, read through its angel id awgAngId, still shows awgIsStopWake 0.
        pause.performClick()
        assertTrue(pause.isChecked)
        StandIn.idleUntil { !pause.isChecked }
        assertEquals(0, vm.let { w -> StandIn.next(w.wakeUpGroupListResult) { w.wakeUpGroupList(group.awgAngId, "1") } }!!.data.data!!.first().awgIsStopWake)
    }

    @Test
    fun anglePickerPagesByFourAndWrapsToTheFirstPage() {
        // Five angels at 05:00 through checkBox_1; total is read from the first page of that list
        // on the server.
        repeat(5) { becomeAngel(R.id.checkBox_1) }
        StandIn.signIn()
        val v = vm
        val total = StandIn.next(v.angelListResult) { v.angelList(1, null, "05:00", null, null, "0", "1") }!!.data.total
        val select = open(SelectAngelActivity::class.java, "from" to 1, "time" to "05:00")
        val list = select.findViewById<RecyclerView>(R.id.recycler_view)
        fun names() = rows(list).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }
        // the page shown once its answer has replaced the previous one
        fun page(previous: List<String>? = null): List<String> {
            StandIn.idleUntil {
                select.findViewById<View>(R.id.progress).visibility == View.GONE && rows(list).isNotEmpty() && names() != previous
            }
            return names()
        }
        val first = page()
        assertEquals(4, first.size)
        val seen = first.toMutableSet()
        var shown = first
        // (total + 3) / 4 is total divided by 4, rounded up: total 5 gives 2 pages, so one "换一批"
        // tap follows the first page. Each later page has at most four names, none from the first,
        // and together the pages must cover total distinct names.
        for (i in 1 until (total + 3) / 4) {
            tap(select, "换一批")
            val next = page(shown)
            assertTrue(next.size <= 4 && next.none { it in first })
            seen += next
            shown = next
        }
        assertEquals(total, seen.size)
        tap(select, "换一批")
        // One more tap past the last page must bring back the first page, in the same order.
        assertEquals(first, page(shown))
        // any other purpose closes the picker
        assertTrue(open(SelectAngelActivity::class.java, "from" to 0).isFinishing)
    }

    @Test
    fun aRefusedApplicationShowsAsRefusedToTheApplicant() {
        val angel = becomeAngel()
        val angelName = StandIn.server.store.byId(angel.user.id)!!.info["name"].toString()
        val angelId = ownAngelId()
        StandIn.signIn()
        val dawnName = name("黎亲")
        val dawn = account()
        val v = vm
        // The application is made through the view model, so only the refusal goes through
        // screens.
        StandIn.next(v.applyWakeResult) { v.applyWake(angelId, "05:30", "早起") }
        use(angel)
        val deal = open(ApplyForDealWithActivity::class.java)
        val applications = deal.supportFragmentManager.fragments.first { it is ApplyForDealWithFragment }
        val list = applications.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitRow(list, dawnName).performClick()
        val validation = follow(ValidationActivity::class.java)
        // Refusing sets the result label, and the pending list then drops the row.
        tap(validation, "拒绝")
        StandIn.idleUntil { text(validation, R.id.tv_result) == "已拒绝" }
        // the pending list reloads without it
        StandIn.idleUntil { row(list, dawnName) == null }
        use(dawn)
        // The applicant's search, with the time passed as an extra, shows the refusal on the
        // angel's row button.
        val search = open(SearchAngelActivity::class.java, "time" to "05:30")
        search.findViewById<EditText>(R.id.edt_search).setText(angelName)
        search.findViewById<EditText>(R.id.edt_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("已拒绝", waitRow(search.findViewById(R.id.recyclerView), angelName).findViewById<TextView>(R.id.tv_right_btn).text.toString())
    }
}
