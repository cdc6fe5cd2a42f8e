/*
 * Drives UserDetailsActivity for another user's page and for one's own, against the shared server,
 * first creating content through the app's SocialViewModel so that the page has something to list.
 * publish waits for the create answer and returns the new dynamic id; find walks a view tree for
 * the first view of a given class. The category lists are RecyclerViews nested in the page's own
 * RecyclerView, so the tests scroll to position 1 to get them created. They then measure and lay
 * the lists out by hand before asking for a row's view holder. Screens left open are closed after
 * each test.
 */
package co.alvinor.www.moudle.user

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import co.alvinor.www.R
import co.alvinor.www.moudle.social.SocialRepository
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.user.activity.MyProfileActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.views.social.userdetail.UserDynamicCategoryView
import co.alvinor.www.moudle.views.social.userdetail.UserArticleCategoryView
import co.alvinor.www.testing.StandIn
import co.alvinor.www.testing.StandIn.byWord
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Publishes an image dynamic as the signed-in user through the app's SocialViewModel; answers its id. */
fun publish(text: String): String {
    // A fresh LiveData for each call, so StandIn.next sees only this request's answer.
    val done = MutableLiveData<BaseResponse<DynamicsId>>()
    // A missing answer, data or id throws at this point, so a failed publish fails the calling
    // test at once.
    return StandIn.next(done) {
        // The text is inserted into the JSON content unescaped, so callers pass text without
        // quotes or backslashes.
        SocialViewModel(SocialRepository.instance).createDynamic(true, null,
            "{\"imgUrl\":\"http://img.example/a.png\",\"videoUrl\":\"\",\"content\":\"$text\"}",
            "http://img.example/a.png", "1", "2", "", null, "1.0", done)
    }!!.data!!.dynamicsId!!
}

/**
 * Depth-first, the view itself before its children and the children in order; returns null when no
 * view of the type is under this root.
 */
fun <T : View> View.find(type: Class<T>): T? {
    // isInstance also matches subclasses, so a general type returns the first matching view in
    // tree order, not the most specific one.
    if (type.isInstance(this)) return type.cast(this)
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).find(type)?.let { return it }
    return null
}

/** A user's details page: header, follow, the dynamics tab; own page offers editing. */
@RunWith(RobolectricTestRunner::class)
class UserDetailsTest {
    @After
    fun closeScreens() = Screens.closeAll()


    @Test
    fun anotherUsersDetailsShowHisDynamicsAndFollowFromTheHeader() {
        StandIn.server
        // The author publishes while signed in; the next sign-in makes the viewer a different
        // user, so the page shows someone else's details.
        val author = Session.signIn()
        val dynId = publish("清晨五公里")
        Session.signIn()

        val intent = Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity::class.java).putExtra("userId", author.id)
        val page = Screens.start(UserDetailsActivity::class.java, intent)
        // The edit icon is hidden because the page's userId is not the signed-in user.
        assertEquals(View.GONE, page.findViewById<View>(R.id.img_userEdit).visibility)
        val root = page.window.decorView
        val follow = root.findViewById<TextView>(R.id.tv_guanzhu)
        // The follow button appears and gets its label only after the details answer arrives, so
        // the test waits for both.
        StandIn.idleUntil { follow.visibility == View.VISIBLE && follow.text.toString() == "关注" }

        // The dynamics tab sits in a later row of the page list, and scrolling there binds that
        // row so the tab view exists.
        page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).scrollToPosition(1)
        StandIn.idleUntil { root.find(UserDynamicCategoryView::class.java) != null }
        val tab = root.find(UserDynamicCategoryView::class.java)!!
        // Cast to the concrete adapter type to read its bound SocialChildItem list; because of
        // erasure, the type arguments are not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        val rows = tab.adapter as BaseQuickAdapter<SocialChildItem, BaseViewHolder>
        StandIn.idleUntil { rows.data.isNotEmpty() }
        // Only the single dynamic the author published is listed.
        assertEquals(listOf(dynId), rows.data.map { it.dynId })

        follow.performClick()
        StandIn.idleUntil { follow.text.toString() == "已关注" }
        // The server's record counts the follow, proving the click did more than change the label.
        assertEquals("1", StandIn.server.store.byId(author.id)!!.info["fansNumber"])

        // The nested list is not laid out on its own here; measuring it and laying it out at 1080
        // by 1920 makes the view holder for row 0 exist.
        tab.measure(0, 0); tab.layout(0, 0, 1080, 1920)
        tab.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the row starts SocialDynamicActivity with the dynamic's id under "id".
        val open = shadowOf(page).nextStartedActivity
        assertEquals(SocialDynamicActivity::class.java.name, open.component!!.className)
        assertEquals(dynId, open.getStringExtra("id"))
    }

    @Test
    fun ownArticleIsLikedAfterItsVisibilityIsChosen() {
        StandIn.server
        val me = Session.signIn()
        // One text block serialized into the JSON list that releaseArticle takes; the article is
        // posted as the signed-in user, so the page below is the user's own.
        val blocks = JsonUtils.listToString(listOf(ArticleContentVO(0, null, null, "河边十公里", "1")))
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        StandIn.next(done) { SocialViewModel(SocialRepository.instance).releaseArticle("周日长跑", blocks, "", "1", done) }

        val intent = Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity::class.java).putExtra("userId", me.id)
        val page = Screens.start(UserDetailsActivity::class.java, intent)
        val root = page.window.decorView
        page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).scrollToPosition(1)
        StandIn.idleUntil { root.find(UserDynamicCategoryView::class.java) != null }
        val tab = root.find(UserDynamicCategoryView::class.java)!!
        StandIn.idleUntil { (tab.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        tab.measure(0, 0); tab.layout(0, 0, 1080, 1920)
        val row = tab.findViewHolderForAdapterPosition(0)!!.itemView
        // The visibility entry and then the public option are chosen, each from the latest dialog
        // and in that order, before the like.
        row.findViewById<View>(R.id.ll_edit).performClick()
        latestDialog().window!!.decorView.byWord("谁可以看").performClick()
        latestDialog().window!!.decorView.byWord("公开").performClick()
        row.findViewById<View>(R.id.img_dianzan).performClick()
        // The like is a request whose answer updates the row, so the test waits for the count.
        StandIn.idleUntil { row.findViewById<TextView>(R.id.tv_praise_num).text.toString() == "1" }
    }

    @Test
    fun aPraisedArticleKeepsItsPraiseWhenItsRowIsBoundAgain() {
        StandIn.server
        val me = Session.signIn()
        val blocks = JsonUtils.listToString(listOf(ArticleContentVO(0, null, null, "河边十公里", "1")))
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        StandIn.next(done) { SocialViewModel(SocialRepository.instance).releaseArticle("周日长跑", blocks, "", "1", done) }
        val page = Screens.start(UserDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity::class.java).putExtra("userId", me.id))
        // Builds the category view directly from the page, bypassing the page's scroll, and
        // initData loads its rows.
        val list = UserArticleCategoryView(page, me.id, page).apply { initData() }
        praiseThenBindAgain(list)
    }

    @Test
    fun aPraisedDynamicKeepsItsPraiseWhenItsRowIsBoundAgain() {
        StandIn.server
        val me = Session.signIn()
        publish("晚间慢跑")
        val page = Screens.start(UserDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity::class.java).putExtra("userId", me.id))
        // The same check for a dynamic; publish leaves exactly one dynamic, with no praise yet.
        val list = UserDynamicCategoryView(page, me.id, page).apply { initData() }
        praiseThenBindAgain(list)
    }

    /** Praises the list's first row, binds it again as a scroll would, and expects the praise to stay. */
    private fun praiseThenBindAgain(list: androidx.recyclerview.widget.RecyclerView) {
        // Waits for the first load; a list that never fills fails on StandIn's default timeout.
        StandIn.idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        // The list is laid out again before each lookup, because after a rebind the holder at
        // position 0 may be a different view.
        fun row() = list.run { measure(0, 0); layout(0, 0, 1080, 1920); findViewHolderForAdapterPosition(0)!!.itemView }
        fun praises() = row().findViewById<TextView>(R.id.tv_praise_num).text.toString()
        // Starting from 0 means the later 1 can only come from this praise.
        assertEquals("0", praises())
        row().findViewById<View>(R.id.img_dianzan).performClick()
        StandIn.idleUntil { praises() == "1" }
        // Rebinding position 0 runs the adapter's bind from its data again, so the 1 stays only if
        // the praise was written into the item and not just into the view.
        list.adapter!!.notifyItemChanged(0)
        assertEquals("1", praises())
    }

    @Test
    fun ownDetailsOfferEditingInsteadOfTheMoreMenu() {
        StandIn.server
        val me = Session.signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), UserDetailsActivity::class.java).putExtra("userId", me.id)
        val page = Screens.start(UserDetailsActivity::class.java, intent)
        // The own page hides the more menu and the follow button, and offers an edit entry
        // instead.
        assertEquals(View.GONE, page.findViewById<View>(R.id.img_more).visibility)
        page.window.decorView.byWord("编辑资料").performClick()
        assertEquals(MyProfileActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // The intro text is set after the details answer arrives; a user without an intro gets the
        // default text.
        StandIn.idleUntil { page.window.decorView.findViewById<TextView>(R.id.tv_jianjie).text.toString() == "还没有简介哦~" }
        assertEquals(View.GONE, page.window.decorView.findViewById<View>(R.id.tv_guanzhu).visibility)
    }
}
