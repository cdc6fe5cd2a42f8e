/*
 * Publishes dynamics through SocialViewModel and then starts MainActivity to check the social
 * tab's lists against the StandIn server. The hot list is expected to hold a banner header, load
 * 10 items per page and fetch more at the end. Its cards toggle praise and open the detail. The
 * following tab is expected to stay empty until the signed-in user follows an author. Each test
 * calls StandIn.bindServices() before MainActivity is built. praiseThenBindAgain is shared by the
 * two tests that check praise survives a rebind.
 */
package co.alvinor.www.moudle.social

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.fragment.SocialChildListFragment
import co.alvinor.www.moudle.fragment.SocialFragment
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.testing.StandIn
import co.alvinor.www.ui.activity.MainActivity
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.to.aboomy.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.viewpager.widget.ViewPager

/** The social tab of the main screen: hot feed with banner and pages of 10, praise on a card, following tab. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {

    @Test
    fun hotFeedShowsBannerPagesOfTenPraiseTogglesAndCardOpensDetail() {
        StandIn.server
        StandIn.signIn()
        val vm = SocialViewModel(SocialRepository.instance)
        // Eleven dynamics make the first page exactly full at 10, so the eleventh can only arrive
        // with page 2.
        repeat(11) { i -> publish(vm, "feed $i") }

        StandIn.bindServices()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val social = main.supportFragmentManager.fragments.first { it is SocialFragment } as SocialFragment
        // The hot list is the social fragment's first child fragment, and it can only be used once
        // its view exists.
        StandIn.idleUntil { social.fragments.isNotEmpty() && social.fragments[0].view != null }
        val hot = social.fragments[0] as SocialChildListFragment
        val list = hot.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as BaseQuickAdapter<SocialChildItem, BaseViewHolder>
        StandIn.idleUntil { adapter.data.size >= 10 }
        // After the wait, exactly 10 items shows that one page was loaded and no more.
        assertEquals(10, adapter.data.size)
        // the banner header holds the server's banner
        StandIn.idleUntil { (hot.headerView!!.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager).adapter?.count == 1 }

        // scrolling to the end asks for page 2
        list.scrollToPosition(adapter.itemCount - 1)
        StandIn.idleUntil { adapter.data.size > 10 }

        // praise the first card: the count rises by one, then falls back
        list.scrollToPosition(0)
        // Runs the main looper so that the scroll back is laid out before a view holder is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Adapter position 1 is the first card because the banner header takes position 0, so this
        // card matches data[0].
        val card = list.findViewHolderForAdapterPosition(1)!!.itemView
        val count = card.findViewById<TextView>(R.id.tv_dian_zan_num)
        // The count starts from the current value rather than from 0, since other tests may have
        // praised the same data.
        val before = count.text.toString().toInt()
        card.findViewById<View>(R.id.clickLikeLayout).performClick()
        StandIn.idleUntil { count.text.toString().toInt() == before + 1 }
        card.findViewById<View>(R.id.clickLikeLayout).performClick()
        StandIn.idleUntil { count.text.toString().toInt() == before }

        card.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SocialDynamicActivity::class.java.name, next.component!!.className)
        // The detail screen must receive the first card's dynId as its "id" extra.
        assertEquals(adapter.data[0].dynId, next.getStringExtra("id"))
    }

    @Test
    fun aPraisedCardKeepsItsPraiseWhenRebound() {
        StandIn.server
        StandIn.signIn()
        publish(SocialViewModel(SocialRepository.instance), "praise me")
        StandIn.bindServices()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val social = main.supportFragmentManager.fragments.first { it is SocialFragment } as SocialFragment
        StandIn.idleUntil { social.fragments.isNotEmpty() && social.fragments[0].view != null }
        val list = social.fragments[0].view!!.findViewById<RecyclerView>(R.id.recycler_view)
        praiseThenBindAgain(list)
    }

    /** Praises the list's second row (the first is the header), binds it again as when it scrolls off and back, and expects the praise to stay. */
    private fun praiseThenBindAgain(list: RecyclerView) {
        StandIn.idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        val row = list.findViewHolderForAdapterPosition(1)!! as BaseViewHolder
        val count = row.itemView.findViewById<TextView>(R.id.tv_dian_zan_num)
        // The count is read first so that both the rise and the rebind are checked against this
        // starting value.
        val before = count.text.toString().toInt()
        row.itemView.findViewById<View>(R.id.clickLikeLayout).performClick()
        StandIn.idleUntil { count.text.toString().toInt() == before + 1 }
        @Suppress("UNCHECKED_CAST")
        (list.adapter as BaseQuickAdapter<SocialChildItem, BaseViewHolder>).bindViewHolder(row, 1)
        assertEquals(before + 1, count.text.toString().toInt())
    }

    @Test
    fun aPraisedCategoryCardKeepsItsPraiseWhenRebound() {
        StandIn.server
        StandIn.signIn()
        publish(SocialViewModel(SocialRepository.instance), "praise me too")
        val screen = Robolectric.buildActivity(co.alvinor.www.moudle.social.activity.SocialSearchActivity::class.java).setup().get()
        // SocialCategoryView is built directly with the screen passed as both its context and its
        // last argument, and it replaces the screen's content, so it is tested apart from any
        // feed.
        val list = co.alvinor.www.moudle.views.social.SocialCategoryView(screen, "热度", screen)
        screen.setContentView(list)
        praiseThenBindAgain(list)
    }

    @Test
    fun followingTabShowsFollowedUsersDynamicsAfterAPullToRefresh() {
        StandIn.server
        // The first user publishes, and the second signIn switches to another user, who follows
        // the first later on.
        val author = StandIn.signIn()
        publish(SocialViewModel(SocialRepository.instance), "from someone I follow")
        StandIn.signIn()
        StandIn.bindServices()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val social = main.supportFragmentManager.fragments.first { it is SocialFragment } as SocialFragment
        // Tapping the first bottom tab is what brings the social fragment to the resumed state
        // that is awaited next.
        main.findViewById<android.view.ViewGroup>(R.id.tg_bottom_tabs).getChildAt(0).performClick()
        StandIn.idleUntil { social.isResumed }
        social.view!!.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        // Selecting the tab at index 1 puts the following list in the fragment at index 1.
        val following = social.fragments[1] as SocialChildListFragment
        StandIn.idleUntil { following.view != null }
        @Suppress("UNCHECKED_CAST")
        val adapter = following.view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<SocialChildItem, BaseViewHolder>
        // Before the follow the list must show the empty text.
        StandIn.idleUntil { adapter.emptyView?.findViewById<TextView>(R.id.tv_empty_txt)?.text == "暂无动态" }

        val done = MutableLiveData<BaseResponse<Any>>()
        // The second user follows the author; the list only shows this after a refresh.
        StandIn.next(done) { co.alvinor.www.moudle.user.UserViewModel(co.alvinor.www.moudle.user.UserRepository.instance).addFriend(author.id!!, "", done) }
        // pull down on the list
        val refresh = following.view!!.findViewById<View>(R.id.refreshLayout)
        // A synthetic drag down the list, from y 50 through 250 to 300, triggers pull-to-refresh.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100f, 50f, 0))
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100f, 250f, 0))
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 100f, 300f, 0))
        StandIn.idleUntil { adapter.data.map { it.dynCont }.any { it!!.contains("from someone I follow") } }
        // After the refresh, every dynamic listed must belong to the followed author.
        assertEquals(listOf(author.id), adapter.data.map { it.dynUserId }.distinct())
    }

    /**
     * Publishes an image dynamic in category "2" whose content is the given text, and returns its
     * id.
     */
    private fun publish(vm: SocialViewModel, text: String): String {
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        return StandIn.next(done) {
            vm.createDynamic(true, null, "{\"imgUrl\":\"\",\"content\":\"$text\"}", "", "1", "2", "", null, "1", done)
        }!!.data!!.dynamicsId!!
    }
}
