/*
 * Shows the posts of one topic, whose id arrives as the "id" intent extra, in a two-section
 * recycler list. initView reads the extras, wires the title bar buttons and the scroll-driven
 * header fade, then requests the topic detail; only a response with a non-empty title creates the
 * adapter and fills the list, otherwise the screen closes. RxBus events received afterwards
 * forward likes, follows and refreshes to the adapter, set the manager flag, reload the list or
 * close the screen. The share picture, title and content fields can be replaced by events and are
 * read each time the share dialog opens.
 */
package co.alvinor.www.moudle.social.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.share.data.TopicPicturePathBean
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.ApplyHostBean
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.DynamicFocusBean
import co.alvinor.www.moudle.social.date.DynamicPraiseBean
import co.alvinor.www.moudle.social.date.TopicDynamicRefreshBean
import co.alvinor.www.moudle.interfaces.ShareBackInterface
import co.alvinor.www.moudle.utils.ActivityCollector
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.WindowSoftModeAdjustResizeExecutor
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.social.date.SocialParentMultipleItem
import co.alvinor.www.moudle.views.social.dynamic.TopicDynamicMultiTypeAdapter
import co.alvinor.www.ui.view.TopicDownMorePopWindow

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.FastClickUtils
import com.syvara.core.weight.ClearEditText

import org.jetbrains.anko.startActivity

/**
 * 话题动态
 */
class SocialTopicDynamicActivity : SkinBaseActivity(), TopicDownMorePopWindow.OnPopWindowItemClickListener {

    /**
     * 内部变量
     */
    private val mDataList: ArrayList<SocialParentMultipleItem> = ArrayList()
    /**
     * Stays null until the topic detail arrives, so adapter calls made through ?. before then do
     * nothing.
     */
    private var mAdapter: TopicDynamicMultiTypeAdapter? = null
    private var topic: String? = null
    /**
     * Set only by ApplyHostBean events; it picks both the popup's first label and the screen
     * onOneClick opens.
     */
    private var isManager = false
    /**
     * Assigned in initView; if the extra is missing, the activity finishes before any listener
     * that reads it is set up.
     */
    private lateinit var topicId: String
    private var from: String = ""
    /**
     * Both stay -1 when the extras are absent and are passed unchanged to the adapter.
     */
    private var positionType: Int = -1
    private var positionItem: Int = -1


    /**
     * 弹出窗
     */
    private val morePopWindow: TopicDownMorePopWindow by lazy {
        // Built on the first showMore call; this activity is both its context and its click
        // listener, receiving onOneClick and onTwoClick.
        TopicDownMorePopWindow(this, this)
    }

    /**
     * 视图模型
     */
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    /**
     * 分享数据
     */
    @JvmField
    var picturePath: String = "https://img.sportsapp.example/2020-11-10/11/53/jNdYPX3daN.jpg"
    /**
     * These three fields are read when the more button is tapped, so an update event received
     * later affects the next share.
     */
    @JvmField
    var title: String = "动态分享"
    @JvmField
    var content: String = "晨光跑步动态分享"


    override fun initView(savedInstanceState: Bundle?) {
        val self = this
        /**
         * 加入到Activity栈中管理
         */
        ActivityCollector.addActivity(self)
        /**
         * 保证栈中只有两个Activity
         */
        ActivityCollector.keepTwoActivity()

        try {
            // A missing extra makes getStringExtra return null; !! then throws, and the catch
            // closes the screen and returns before any other setup.
            topicId = intent.getStringExtra("id")!!
        } catch (e: Exception) {
            finish()
            return
        }

        try {
            // Left as "" when the extra is absent.
            from = intent.getStringExtra("from")!!
        } catch (e: Exception) {
        }
        try {
            positionType = intent.getIntExtra("positionType", -1)
        } catch (e: Exception) {
        }
        try {
            positionItem = intent.getIntExtra("positionItem", -1)
        } catch (e: Exception) {
        }

        /**
         * 界面调整
         */
        WindowSoftModeAdjustResizeExecutor.assistActivity(self)

        /**
         * 设置界面视图淡化
         */
        val imgTitle = findViewById<ImageView>(R.id.img_title_bg)
        // Matches the scroll formula below at zero scroll, so the header starts at the same
        // transparency the listener would give it.
        imgTitle.alpha = 0.2f

        /**
         * 返回事件
         */
        findViewById<View>(R.id.img_back).setOnClickListener {
            finish()
        }

        /**
         * 更多
         */
        findViewById<View>(R.id.img_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The share link carries the topic id; confirm opens the report screen for this
                // topic instead of sharing.
                DialogUtil.showShareUrl(self, title, content, "https://share.sportsapp.example/#/topic?id=${topicId}&t=4", picturePath, object : ShareBackInterface {
                    override fun share() {
                        val data = MutableLiveData<BaseResponse<Any>>()
                        data.observe(self, Observer {})
                        commonViewModel.shareTopic(topicId, data)
                    }

                    override fun confirm() {
                        startActivity<SocialReportActivity>("id" to topicId, "regType" to "2", "category" to "4")
                    }
                })
            }
        })

        /**
         * 下拉选择
         */
        findViewById<View>(R.id.img_down_more).setOnClickListener {
            showMore()
        }

        /**
         * 发动态
         */
        findViewById<ClearEditText>(R.id.search_phone).setOnClickListener {
            if (!FastClickUtils.isFastClick()) {
                // topic is still null if this is tapped before the detail response arrives.
                startActivity<ReleaseDynamicActivity>("topic" to topic, "id" to topicId)
            }
        }

        /**
         * RecyclerView
         */
        val heightView = View(this)
        findViewById<ParentRecyclerView>(R.id.parentRecyclerView).initLayoutManager()
        findViewById<ParentRecyclerView>(R.id.parentRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // heightView is never attached to the layout; it only sums every dy, so its
                // scrollY is the list's total vertical scroll.
                heightView.scrollBy(0, dy)
                if (heightView.scrollY > 100) {
                    findViewById<ImageView>(R.id.img_title_bg).alpha = 1f
                } else {
                    // Alpha grows with scroll, e.g. scrollY 40 gives 0.2 + 0.4 = 0.6; past 100 it
                    // is fixed at 1.
                    findViewById<ImageView>(R.id.img_title_bg).alpha = 0.2f + (heightView.scrollY / 100.0f)
                }
            }
        })

        // The detail request starts here, and the RxBus subscriptions are made right after it.
        initViewModel()
        initRxBus()

    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Always rebuilds the list as exactly one head item and one body item; it refreshes the
        // list only once the adapter exists.
        mDataList.clear()
        mDataList.add(SocialParentMultipleItem(SocialParentMultipleItem.SERVICE_HEAD))
        mDataList.add(SocialParentMultipleItem(SocialParentMultipleItem.SERVICE_BODY))
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 初始化视图模型
     */
    private fun initViewModel() {
        //删除
        socialViewModel.deleteDynamicResult.observe(this, Observer {
            // The loading indicator is hidden even for a null result; the list is reloaded only
            // when the code is 200.
            hideLoading()
            it ?: return@Observer
            if (it.code == 200) {
                initData()
            }
        })

        val data = MutableLiveData<BaseResponse<DynamicDetailVO>>()
        data.observe(this, Observer {
            hideLoading()
            // A null response, null data or a null or empty title closes the screen, so topic!!
            // below cannot fail.
            if (it == null || it.data == null || it.data.dynTitle.isNullOrEmpty()) {
                finish()
            } else {
                topic = it.data.dynTitle
                // The adapter is created only here because it takes the non-null topic title along
                // with the intent values.
                mAdapter = TopicDynamicMultiTypeAdapter(this, findViewById(R.id.parentRecyclerView), mDataList, topicId, topic!!, from, positionType, positionItem)
                findViewById<ParentRecyclerView>(R.id.parentRecyclerView).adapter = mAdapter
                initData()
            }
        })
        // Shown before the request and hidden in the observer above, on success and on failure
        // alike.
        showLoading("请稍等...")
        socialViewModel.topicDetail(topicId, data)
    }

    /**
     * 初始化响应式编程
     */
    @SuppressLint("CheckResult")
    private fun initRxBus() {
        //点赞
        subscription(RxBus.getDefault().toObservable(DynamicPraiseBean::class.java).subscribe {
            // Only likes whose form is "topic" are forwarded; other forms are ignored.
            if (it.form == "topic") {
                mAdapter?.praise(it)
            }
        })

        //是否是管理员
        subscription(RxBus.getDefault().toObservable(ApplyHostBean::class.java).subscribe {
            isManager = it.isManager
        })

        //刷新数据
        subscription(RxBus.getDefault().toObservable(TopicDynamicRefreshBean::class.java).subscribe {
            // The event's int value is passed through to the adapter unchanged.
            mAdapter?.refreshData(it.int)
        })

        //关注数据
        subscription(RxBus.getDefault().toObservable(DynamicFocusBean::class.java).subscribe {
            if (it.form == "topic") {
                mAdapter?.focus(it)
            }
        })

        //发送动态刷新
        subscription(RxBus.getDefault().toObservable(Event::class.java).subscribe {
            // This subscriber and the next one both receive every Event, and each acts only on its
            // own name and code pair.
            if (it.name == "topicDynamic" && it.code == 9) {
                initData()
            }
        })

        //话题设置事件后关闭页面
        subscription(RxBus.getDefault().toObservable(Event::class.java).subscribe {
            if (it.name == "TopicSetting" && it.code == 6) {
                finish()
            }
        })

        //更新分享的图片、标题和内容
        subscription(RxBus.getDefault().toObservable(TopicPicturePathBean::class.java).subscribe {
            // A null or empty field keeps its previous value, so an event can update some fields
            // and leave the rest unchanged.
            it.picturePath?.let { path ->
                if (path.isNotEmpty()) {
                    picturePath = path
                }
            }
            it.title?.let { t ->
                if (t.isNotEmpty()) {
                    title = t
                }
            }
            it.content?.let { c ->
                if (c.isNotEmpty()) {
                    content = c
                }
            }
        })
    }

    /**
     * 更多选项
     */
    private fun showMore() {
        // The label reflects the manager flag at the moment the popup opens.
        if (isManager) {
            morePopWindow.setOneText("管理话题")
        } else {
            morePopWindow.setOneText("申请主持人")
        }
        morePopWindow.showPopupWindow(findViewById<ImageView>(R.id.img_down_more))
    }

    /**
     * 我的话题
     */
    override fun onTwoClick() {
        startActivity<MyTopicActivity>()
    }

    /**
     * 管理话题或申请主持人
     */
    override fun onOneClick() {
        // Uses the same flag as showMore; topic is passed even if it is still null.
        if (isManager) {
            startActivity<TopicSettingActivity>("id" to topicId, "title" to topic)
        } else {
            startActivity<ApplyHostActivity>("id" to topicId, "title" to topic)
        }
    }

    /**
     * 资源释放
     */
    override fun onDestroy() {
        // The activity leaves the collector's stack before the base class tears it down.
        ActivityCollector.removeActivity(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_social_topic_dynamic
    }
}
