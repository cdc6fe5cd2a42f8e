/*
 * Shows the current user's wake-up detail header, a paged list of running items, and entry points
 * for angel and wake-group screens. initView sets up the RecyclerView and adapter, then calls
 * initListener, initViewModel, initData, userDetail and initRxBus in that order, so observers are
 * registered before initData and userDetail send their requests. Three LiveData streams feed the
 * screen. dawnDetailResult fills the header and installs its click handlers, areRunningListResult
 * fills or extends the list according to mPage, and userSettingResult sets time, which the
 * wake-group and wake-count buttons check. RxBus events with code 9 re-run initAngel or
 * userDetail.
 */
package co.alvinor.www.moudle.angel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.AreRunningAdapter
import co.alvinor.www.moudle.angel.data.AreRunningVO
import co.alvinor.www.moudle.angel.data.DawnDetailGroupVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.user.date.UserSettingVO
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.functions.Consumer

import org.jetbrains.anko.startActivity

/**
 * 唤醒详情界面
 */
class WakeUpDetailsActivity : SkinBaseActivity(),
    BaseQuickAdapter.RequestLoadMoreListener,
    AreRunningAdapter.OnItemClickListener {
    /**
     * 任务列表总数
     */
    private var mTaskTotal = 0
    private val mAdapter by lazy { AreRunningAdapter() }
    /**
     * Custom wake time parsed from the user settings. It is null until userSettingResult arrives,
     * and it is set to null again whenever parsing fails.
     */
    var time:String? = null
    /*************************ViewModel */
    private val userViewModel by lazy {
        ViewModelProvider(
            this,
            UserViewModelFactory()
        )[UserViewModel::class.java]
    }
    private val angelViewModel by lazy {
        ViewModelProvider(
            this, AngelViewModelFactory()
        )[AngelViewModel::class.java]
    }
    /**
     * Owned by the activity and passed into angelViewModel.dawnDetail, so the header observer
     * registered in initViewModel receives that response.
     */
    private val dawnDetailResult by lazy { MutableLiveData<BaseResponse<DawnDetailGroupVO>>() }
    private lateinit var userId: String
    /**
     * One-based page number, sent as a string to areRunningList. initData resets it to 1 and
     * onLoadMoreRequested increments it.
     */
    private var mPage = 1

    override fun getLayoutId() = R.layout.activity_wake_up_details
    override fun initView(savedInstanceState: Bundle?) {
        userId = intent.getStringExtra("userId")
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(mContext)
        mAdapter.setOnMyItemClickListener(this)
        // Binds load-more to this RecyclerView so that scrolling to the end calls
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, findViewById(R.id.recycler_view))
        //加载更多样式
        mAdapter.loadMoreView = CustomLoadMoreView()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        findViewById<ImageView>(R.id.img_title_bg).alpha = 0f

        initListener()
        initViewModel()
        initData()
        userDetail()
        initRxBus()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // The two subscriptions read the same event stream, and each reacts only to its own name
        // with code 9; every other event is ignored.
        subscription(RxBus.getDefault().toObservable(Event::class.java)
            .subscribe( object:Consumer<Event>{
                override fun accept(t: Event?) {
                    if(t!!.name == "isAngel" && t.code==9){
                        initAngel()
                    }
                }
            }))
        subscription(RxBus.getDefault().toObservable(Event::class.java)
            .subscribe( object:Consumer<Event>{
                override fun accept(t: Event?) {
                    if(t!!.name == "quitWakeGroup" && t.code==9){
                        //用户详情
                        userDetail()
                    }
                }
            }))
    }

    private fun initViewModel() {
        // Header observer: hides the loading dialog first, so the dialog also closes on null or
        // failed responses.
        dawnDetailResult.observe(this,object :Observer<BaseResponse<DawnDetailGroupVO>>{
            override fun onChanged(t: BaseResponse<DawnDetailGroupVO>?) {
                hideLoading()
                if (t == null || t.data == null) return
                // Only code 200 updates the header; any other code leaves the previous header and
                // click handlers in place.
                when (t.code) {
                    200 -> {
                        Glide.with(this@WakeUpDetailsActivity).load(t.data.userPortrait)
                            .into(findViewById<CircleImageView>(R.id.img_head))
                        findViewById<TextView>(R.id.tv_username).text = t.data.userNickname
                        findViewById<TextView>(R.id.tv_thank_num).text = t.data.userCoverWakeNum
                        val data = t.data
                        // Gender "1" shows the boy icon and "2" the girl icon; any other value,
                        // including null, hides the icon.
                        when (t.data.userGender) {
                            "1" -> {
                                findViewById<ImageView>(R.id.img_sex).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.img_sex).setImageResource(R.drawable.ic_boy)
                            }
                            "2" -> {
                                findViewById<ImageView>(R.id.img_sex).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.img_sex).setImageResource(R.drawable.ic_girl)
                            }
                            else -> findViewById<ImageView>(R.id.img_sex).visibility = View.GONE
                        }
                        // Each click handler captures the data from this response; a later
                        // response replaces all three handlers with ones bound to the new data.
                        findViewById<ImageView>(R.id.img_next).setOnClickListener {
                           // With no own angel id, a dialog offers SelectWakeUpTimeActivity.
                           // Otherwise WakeUpSetReplaceActivity opens with "stop" as an Int, which
                           // expects dawnIsStopWake to be a numeric string.
                           if(data.wakeSelfAngelId==null || data.wakeSelfAngelId!!.isEmpty()){
                            DialogUtil.showGeneral(this@WakeUpDetailsActivity,"您尚未拥有自己的黎明天使\n无法进行叫醒设置\n需要查看其他的天使吗",object:
                            ConfirmCallBackInterface{
                                override fun confirm() {
                                    startActivity<SelectWakeUpTimeActivity>()
                                }
                            })
                        }else
                               startActivity<WakeUpSetReplaceActivity>("stop" to data.dawnIsStopWake!!.toInt())
                        }
                        findViewById<LinearLayout>(R.id.ll_my_wake).setOnClickListener {
                            // Until the user settings have supplied a wake time, this click
                            // silently does nothing.
                            if(time==null || time!!.isEmpty()) return@setOnClickListener
                            // With no wake group, a dialog offers SelectAngelActivity with from=1
                            // and the wake time. Otherwise MyWakeUpGroupSetActivity opens with
                            // from=2, the group id and the user's own angel id.
                            if(data.wakeGroupId==null || data.wakeGroupId!!.isEmpty()){
                                DialogUtil.showGeneral(this@WakeUpDetailsActivity,"您尚未拥有自己的天使，暂无叫醒团","再等等","前去看看",object :
                                    ConfirmCallBackInterface {
                                    override fun confirm() {
                                        startActivity<SelectAngelActivity>("from" to 1,"time" to time)
                                    }
                                })
                            }else
                            startActivity<MyWakeUpGroupSetActivity>("from" to 2,"id" to data.wakeGroupId,"openId" to data.wakeSelfAngelId)
                        }
                        findViewById<LinearLayout>(R.id.ll_wake_up_num).setOnClickListener {
                            // With an own angel, MyAngelActivity opens with an empty time. Without
                            // one, a wake time must exist: a toast is shown if it is missing, and
                            // otherwise a dialog offers to pick an angel again.
                            if(data.wakeSelfAngelId!=null && data.wakeSelfAngelId!!.isNotEmpty()){
                                startActivity<MyAngelActivity>("time" to "","userId" to data.wakeSelfAngelId)
                            }else{
                                if(time==null || time!!.isEmpty()) {
                                    Toast.makeText(this@WakeUpDetailsActivity, "您还没有设置叫醒时间", Toast.LENGTH_SHORT).show()
                                    return@setOnClickListener
                                }
                                DialogUtil.showGeneral(this@WakeUpDetailsActivity,"是否想念黎明天使陪伴的日子\n要不要重新申请一位",object :
                                    ConfirmCallBackInterface {
                                    override fun confirm() {
                                        startActivity<SelectAngelActivity>("from" to 1,"time" to time)
                                    }
                                })
                            }
                        }
                        Glide.with(this@WakeUpDetailsActivity).load(data.userRunLevelIcon)
                            .into(findViewById<ImageView>(R.id.img_level))
                    }
                }

            }
        })
        angelViewModel.areRunningListResult.observe(this,object :Observer<BaseResponse<TotalResponse<List<AreRunningVO>>>>{
            override fun onChanged(t: BaseResponse<TotalResponse<List<AreRunningVO>>>?) {
                hideLoading()
                if (t == null) return
                // A missing outer or inner data object shows error_view. This differs from an
                // empty first page, which shows empty_view.
                if (t.data == null) {
                    mAdapter.setNewData(emptyList())
                    //设置空布局
                    mAdapter.setEmptyView(R.layout.error_view)
                } else {
                    if (null == t.data.data) {
                        mAdapter.setNewData(emptyList())
                        //设置空布局
                        mAdapter.setEmptyView(R.layout.error_view)
                    } else {
                        // The total drives onLoadMoreRequested; it stays 0 until the first
                        // successful response arrives.
                        mTaskTotal = t.data.total
                        // Page 1 replaces the list, so a refresh through initData discards old
                        // rows. Later pages append, and an empty later page adds nothing.
                        if (mPage == 1) {
                            //如果是加载的第一页数据，用setNewData()
                            //设置数据如果是空的，就显示空布局
                            if (t.data.data.isNullOrEmpty()) {
                                mAdapter.setNewData(emptyList())
                                mAdapter.setEmptyView(R.layout.empty_view)
                            } else {
                                mAdapter.setNewData(t.data.data)
                            }
                        } else {
                            if (!t.data.data.isNullOrEmpty()) mAdapter.addData(t.data.data)
                        }
                    }
                }
                //关闭动画
                mAdapter.loadMoreComplete()
            }
        })
        userViewModel.userSettingResult.observe(this,object:Observer<BaseResponse<UserSettingVO>>{
            override fun onChanged(t: BaseResponse<UserSettingVO>?) {
                hideLoading()
                // settingsMsg holds a JSON string parsed into SettingMsgVO. Any exception,
                // including a null response or null data, leaves time null.
                time = try {
                    JsonUtils.parseObject(
                        t!!.data.settingsMsg,
                        SettingMsgVO::class.java
                    ).user_custom_wake_time
                }catch (e:Exception){
                    null
                }
            }
        })
        // Each request shows the loading dialog, and the matching observer hides it.
        showLoading("请稍等...")
        userViewModel.userSetting()

    }

    /*******************************获取数据 */
    private fun userDetail() {
        // The result lands in the dawnDetailResult observer. This also runs again on a
        // "quitWakeGroup" event, which rebuilds the header and its handlers.
        showLoading("请稍等...")
        angelViewModel.dawnDetail(dawnDetailResult)
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        // Runs once at start and again on every "isAngel" event, refreshing both the label and the
        // click target.
        initAngel()
    }

    private fun initAngel() {
        // The lazy local delegate reads the cached user info once per initAngel call, on first
        // access. The click listener keeps that same instance, so cache changes are not seen until
        // initAngel runs again.
        val userCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }
        // Both isAngel values 3 and 4 lead to angel management; every other value offers applying
        // to become an angel.
        when (userCacheInfo.isAngel) {
            3 -> {
                findViewById<TextView>(R.id.tv_apply_angel).text = "天使管理"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_apply_angel).text = "天使管理"
            }
            else -> {
                findViewById<TextView>(R.id.tv_apply_angel).text = "成为天使"
            }
        }
        findViewById<LinearLayout>(R.id.ll_apply_angel).setOnClickListener {
            when (userCacheInfo.isAngel) {
                3 -> startActivity<AngelDetailActivity>("userId" to userCacheInfo.id)
                4 -> startActivity<AngelDetailActivity>("userId" to userCacheInfo.id)
                else -> startActivity<ApplyAngelActivity>()
            }
        }
    }

    override fun initData() {
        // Resetting to page 1 makes the next list response replace the adapter data instead of
        // appending.
        mPage = 1
        loadMoreData()
    }
    /**
     * 加载更多数据
     */
    private fun loadMoreData() {
        showLoading("请稍等...")
        // The first argument is passed as null, and the page is sent as a string.
        angelViewModel.areRunningList(null,mPage.toString())
    }
    override fun onLoadMoreRequested() {
        //当前已加载的数量
        if (((mTaskTotal - (mPage * 10)) > 0)) {//如果还有更多，就继续加载
            mPage++
            loadMoreData()
        } else {//如果已经没有更多数据，设置为加载更多结束
            mAdapter.loadMoreEnd()
        }
    }

    /*********************************事件回调 */
    override fun usrHeadClick(item: AreRunningVO) {
        // Rows without a dawn user id ignore head clicks.
        if(item.dawnUserId==null || item.dawnUserId!!.isEmpty()) return
        startActivity<UserDetailsActivity>("userId" to item.dawnUserId)
    }

    /**
     * Row clicks do nothing; only the head click navigates.
     */
    override fun onItemClick(item: AreRunningVO) {
    }

    override fun setLightMode() =  false
}
