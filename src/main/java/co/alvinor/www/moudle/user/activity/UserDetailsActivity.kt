/*
 * Shows a user's profile page as a recycler list with a header row and a body row, both drawn by
 * DetailMultiTypeAdapter. initView reads the intent extras, picks edit or more actions by
 * comparing the requested id with the cached user, builds the list, then asks RunViewModel for a
 * share link and subscribes to RxBus events. Praise events go to the adapter, and picture events
 * overwrite the share image, title and content. The more popup's first item opens a share dialog
 * with the fetched link, and its third item opens the report screen.
 */
package co.alvinor.www.moudle.user.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ScrollBottomCallBackInterface
import co.alvinor.www.moudle.interfaces.ShareBackInterface
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.share.data.UserPicturePathBean
import co.alvinor.www.moudle.social.activity.SocialReportActivity
import co.alvinor.www.moudle.social.date.DynamicPraiseBean
import co.alvinor.www.moudle.utils.ActivityCollector
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.views.social.date.SocialParentMultipleItem
import co.alvinor.www.moudle.views.social.userdetail.DetailMultiTypeAdapter
import co.alvinor.www.ui.view.DynamicMorePopWindow

import com.syvara.core.app.bus.RxBus
import com.syvara.core.utils.GLog

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_user_details.*

import org.jetbrains.anko.startActivity

/**
 * mAdapter is only assigned in initView, so onResume, RxBus events and scroll callbacks all rely
 * on initView having run first.
 */
class UserDetailsActivity : SkinBaseActivity(),
    DynamicMorePopWindow.OnPopWindowItemClickListener, ScrollBottomCallBackInterface {

    private lateinit var mAdapter: DetailMultiTypeAdapter
    /**
     * from, positionType and positionItem go to the adapter unchanged; "" and -1 mean the extra
     * was absent.
     */
    private var from = ""
    private var userId: String? = null

    private val morePopWindow by lazy {
        DynamicMorePopWindow(
            this,
            this
        )
    }

    private val mDataList = ArrayList<SocialParentMultipleItem>()

    /**
     * Loaded lazily on first access, which is the id comparison in initView.
     */
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity<UserCacheInfo>(UserCacheInfo::class.java)
    }

    private var positionType = -1
    private var positionItem = -1

    //分享数据
    private var picturePath = "https://img.app.example/2020-11-10/11/53/jNdYPX3daN.jpg"
    /**
     * Default share title and content, replaced when a UserPicturePathBean event carries non-empty
     * values.
     */
    private var title = "黎亲的黎明脚步主页"
    private var content = "黎明脚步，陪你跑过每一公里"

    /**
     * Stays null until a code-200 result with data arrives; onOneClick requests the link again
     * while it is null.
     */
    private var shareUrl: String? = null

    //数据
    private val runViewModel by lazy {
        ViewModelProvider(
            this, RunViewModelFactory()
        ).get(RunViewModel::class.java)
    }

    private var loading = false



    override fun setLightMode(): Boolean {
        return false
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_user_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        ActivityCollector.addActivity(this)
        ActivityCollector.keepTwoActivity()
        try {
            from = intent.getStringExtra("from") ?: ""
        } catch (e: Exception) {
            from = ""
        }
        try {
            positionType = intent.getIntExtra("positionType", -1)
        } catch (e: Exception) {
            positionType = -1
        }
        try {
            positionItem = intent.getIntExtra("positionItem", -1)
        } catch (e: Exception) {
            positionItem = -1
        }
        userId = intent.getStringExtra("userId")
        img_back.setOnClickListener {
            finish()
        }
        // Own profile: show edit, hide the "more" menu
        if (userCacheInfo.id == userId) {
            img_userEdit.visibility = View.VISIBLE
            img_more.visibility = View.GONE
        } else {
            img_userEdit.visibility = View.GONE
            img_more.visibility = View.VISIBLE
        }
        img_more.setOnClickListener {
            showMore()
        }
        img_userEdit.setOnClickListener {
            startActivity<MyProfileActivity>()
        }
        recycler_view.initLayoutManager()
        // The head item is added first, so it sits at position 0 above the body.
        mDataList.add(SocialParentMultipleItem(SocialParentMultipleItem.SERVICE_HEAD))
        mDataList.add(SocialParentMultipleItem(SocialParentMultipleItem.SERVICE_BODY))
        mAdapter = DetailMultiTypeAdapter(
            from, positionType, positionItem, this, userId!!,
            recycler_view, mDataList
        )
        recycler_view.setScrollBottomCallback(this)
        recycler_view.adapter = mAdapter

        initViewModel()
        initRxBus()
    }

    override fun onResume() {
        super.onResume()
        // Runs after initView and again each time the screen returns to the foreground, such as
        // after MyProfileActivity closes, so the header is reloaded.
        mAdapter.refreshHeaderData()
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        // Only a non-null result with code 200 stores the url; a null data or another code keeps
        // the previous shareUrl.
        runViewModel?.forwardDataResult?.observe(this, Observer {
            it?.let {
                if (it?.data == null) return@let
                if (it.code == 200) {
                    GLog.i("LMJB", "获取webview接口数据 data ：" + it.data)
                    shareUrl = it.data?.url
                }
            }
        })
        runViewModel?.forwardResult("homepage")
    }

    private fun showMore() {
        morePopWindow.hideBtnTwo()
        morePopWindow.showPopupWindow(img_more)
    }

    /**
     * RxBus：点赞与分享数据
     */
    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // Only praise events whose form is "user" reach the adapter; events tagged for other
        // screens are dropped.
        subscription(RxBus.getDefault().toObservable(DynamicPraiseBean::class.java)
            .subscribe(Consumer { if (it.form == "user") mAdapter.praise(it) })
        )
        subscription(RxBus.getDefault().toObservable(UserPicturePathBean::class.java)
            .subscribe(Consumer {
                // Null or empty fields keep the current share values.
                it.picturePath?.let {
                    if (it.isNotEmpty())
                        picturePath = it
                }
                it.title?.let {
                    if (it.isNotEmpty())
                        title = it + "的黎明脚步主页"
                }
                it.content?.let {
                    if (it.isNotEmpty()) {
                        try {
                            // The content is read as a number and multiplied by 60, then
                            // truncated, so "1.5" gives 90 minutes; a non-numeric string leaves
                            // content unchanged.
                            content = "TA在黎明脚步运动了${(it.toDouble() * 60).toInt()}分钟"
                        } catch (e: Exception) {
                        }
                    }
                }
            }))
    }

    override fun onDestroy() {
        ActivityCollector.removeActivity(this)
        super.onDestroy()
    }

    override fun onOneClick() {
        // With no link yet, the request is sent again and the dialog is skipped, so the user must
        // tap again after the response arrives.
        val url = shareUrl ?: run {
            runViewModel?.forwardResult("homepage")
            return
        }
        // The shared link is the fetched url with "?id=" and the viewed userId appended.
        DialogUtil.showShareUrl(
            this, title, content, "$url?id=$userId",
            picturePath, object : ShareBackInterface {
                override fun share() {

                }

                // Confirm opens the report screen with the same extras as onThreeClick.
                override fun confirm() {
                    startActivity<SocialReportActivity>(
                        "id" to userId,
                        "regType" to "1"
                    )
                }
            }
        )
    }

    override fun onTwoClick() {

    }

    override fun onThreeClick() {
        startActivity<SocialReportActivity>(
            "id" to userId,
            "regType" to "1"
        )
    }

    /**
     * At the bottom, the header bar becomes INVISIBLE, which keeps its layout space, and the same
     * flag is passed to the adapter's showVTop.
     */
    override fun isBottom(isBottom: Boolean) {
        if (isBottom) {
            rl_head.visibility = View.INVISIBLE
        } else {
            rl_head.visibility = View.VISIBLE
        }
        mAdapter.showVTop(isBottom)
    }
}
