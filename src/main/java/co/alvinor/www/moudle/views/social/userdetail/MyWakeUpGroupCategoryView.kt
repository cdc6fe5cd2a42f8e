/*
 * Lists the user's wake-up groups page by page, fetched through the activity-scoped
 * AngelViewModel, inside a RecyclerView. initData resets to page 1 and requests a page. The
 * observer registered at construction takes each result and either replaces the list (page 1) or
 * appends to it, then reports the total through the callback. The adapter's load-more hook asks
 * for further pages while the total exceeds ten items per fetched page, and steps the page counter
 * back when a later page fails. The isStop flag is read only by partial rebinds, which redraw just
 * the wake button.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.activity.MyWakeUpGroupSetActivity
import co.alvinor.www.moudle.angel.activity.WakeUpActivity
import co.alvinor.www.moudle.angel.data.WakeUpGroupVO
import co.alvinor.www.moudle.interfaces.NumberCallBackInterface
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.views.ChildRecyclerView

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.utils.JsonUtils

import org.jetbrains.anko.find
import org.jetbrains.anko.internals.AnkoInternals

/**
 * describe: (自定义View) 我的 唤醒团 分类数据展示
 */
class MyWakeUpGroupCategoryView @JvmOverloads constructor(internal val activity: AppCompatActivity, context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ChildRecyclerView(context, attrs, defStyleAttr), BaseQuickAdapter.RequestLoadMoreListener {

    private lateinit var mAdapter: BaseQuickAdapter<WakeUpGroupVO, BaseViewHolder>
    /**
     * Goes up in onLoadMoreRequested and back down when a later page fails, so the next load-more
     * asks for the same page again.
     */
    private var mPage: Int = 0//当前查询的页
    /**
     * Taken from each response that has a non-null list, and compared with mPage * 10 to decide
     * whether another page exists.
     */
    private var mTaskTotal: Int = 0//总条数

    /**
     * Scoped to the host activity, so views in that activity that use the same class share one
     * AngelViewModel instance.
     */
    private val angelViewModel by lazy { ViewModelProvider(activity, AngelViewModelFactory()).get(AngelViewModel::class.java) }
    private var callback: NumberCallBackInterface? = null

    private var loading = false // 加载数据 标记
    /**
     * Full binds ignore this flag and use each item's awgIsStopWake instead.
     */
    private var isStop = false// 设置 是否是暂停唤醒

    private val userCacheInfo by lazy { SharedInfo.getInstance().getEntity<UserCacheInfo>(UserCacheInfo::class.java) }

    /**设置回调监听事件*/
    fun setCallback(callback: NumberCallBackInterface) {
        this.callback = callback
    }

    /**设置 是否是暂停唤醒按钮*/
    fun setIsStop(isStop: Boolean) {
        this.isStop = isStop
    }

    fun getIsStop(): Boolean = this.isStop

    init {
        mPage = 1
        // The adapter is built before the observer is registered because the observer writes to
        // the lateinit mAdapter, and a result delivered first would throw.
        initRecyclerView()
        initViewModel()
    }

    /**
     * [initRecyclerView] 初始化 [RecyclerView] 数据
     */
    @SuppressLint("InflateParams")
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(activity)

        mAdapter = object : BaseQuickAdapter<WakeUpGroupVO, BaseViewHolder>(R.layout.item_my_wake_up_group, emptyList()) {
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder?, item: WakeUpGroupVO?) {
                val convertView = helper!!.itemView

                // For example, awgWakeTime "07:00" and awgPeopleNum 5 show "07:00叫醒团 (5人)".
                convertView.find<TextView>(R.id.tv_wake_up_name).text = "${item!!.awgWakeTime}${"叫醒团 (${item.awgPeopleNum}" + "人)"}"
                // Null and every value other than 0 count as paused. The paused button gets an
                // empty listener so a recycled holder does not keep the wake listener from an
                // earlier item.
                if (item.awgIsStopWake == null || item.awgIsStopWake != 0) {
                    convertView.find<TextView>(R.id.tv_wake_up).text = "已暂停"
                    convertView.find<TextView>(R.id.tv_wake_up).setBackgroundResource(R.drawable.round_light_button_theme_dark)
                    convertView.find<TextView>(R.id.tv_wake_up).setOnClickListener { }
                } else {
                    convertView.find<TextView>(R.id.tv_wake_up).text = "叫醒"
                    convertView.find<TextView>(R.id.tv_wake_up).setBackgroundResource(R.drawable.round_light_button_theme)
                    convertView.find<TextView>(R.id.tv_wake_up).setOnClickListener {
                        // The whole item is serialized to JSON and passed as the "content" extra.
                        AnkoInternals.internalStartActivity(activity, WakeUpActivity::class.java, arrayOf("content" to JsonUtils.parseBeanToString(item)))
                    }
                }

                convertView.setOnClickListener {
                    // layoutPosition is read when the item is clicked, not when it is bound.
                    AnkoInternals.internalStartActivity(activity, MyWakeUpGroupSetActivity::class.java,
                        arrayOf("from" to 1, "id" to item.awgId, "positionType" to positionType, "positionItem" to helper.layoutPosition))
                }
            }

            override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
                // Empty payloads trigger a full bind through convert. Any non-empty payload
                // redraws only the wake button from isStop and leaves the name and the item click
                // as they were.
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    val textView = holder.getView<TextView>(R.id.tv_wake_up)
                    if (getIsStop()) {
                        textView.text = "已暂停"
                        textView.setBackgroundResource(R.drawable.round_light_button_theme_dark)
                        textView.setOnClickListener { }
                    } else {
                        textView.text = "叫醒"
                        textView.setBackgroundResource(R.drawable.round_light_button_theme)
                        textView.setOnClickListener {
                            // The item at the bound position is serialized when the button is
                            // clicked.
                            AnkoInternals.internalStartActivity(activity, WakeUpActivity::class.java, arrayOf("content" to JsonUtils.parseBeanToString(data[position])))
                        }
                    }
                }
            }
        }

        mAdapter.setOnLoadMoreListener(this, this)
        mAdapter.setLoadMoreView(CustomLoadMoreView()) //自定义加载更多

        adapter = mAdapter

    }

    /**
     * [initViewModel]
     */
    private fun initViewModel() {
        //观察唤醒团设置列表信息
        angelViewModel.wakeUpGroupListResult.observe(activity, { response ->
            response ?: return@observe
            response.data?.run {
                if (this.data != null) {
                    // Refreshed on later pages too, so the hasMore check always uses the newest
                    // total.
                    mTaskTotal = this.total//总条数
                    callback?.number(this.total)
                    if (mPage == 1) {
                        // An empty first page clears the list and shows the empty layout. A null
                        // list falls to the error branches below.
                        if (this.data.isNullOrEmpty()) {
                            mAdapter.setNewData(emptyList())
                            mAdapter.setEmptyView(R.layout.empty_view) // 设置空数据
                        } else
                            mAdapter.setNewData(data)
                    } else {
                        if (!this.data.isNullOrEmpty()) mAdapter.addData(data)
                    }
                } else if (mPage == 1) {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.error_view) // 设置错误页数据
                } else {
                    mPage--
                    mAdapter.loadMoreFail()
                    return@observe
                }
            } ?: run {
                // Same handling when the response carries no data at all.
                if (mPage == 1) {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.error_view) // 设置错误页数据
                } else {
                    mPage--
                    mAdapter.loadMoreFail()
                    return@observe
                }
            }
            // Runs after every response except a failed later page (which returns above with the
            // footer in its failed state), so the load-more footer never stays stuck loading.
            mAdapter.loadMoreComplete()
        })

    }

    /**
     * [initData] 初始化我的 唤醒团 分类数据展示
     */
    fun initData() {
        // Resetting to 1 makes the observer replace the list rather than append to it.
        mPage = 1//当前页
        loadMoreData()
    }

    /**
     * [loadMoreData] 加载更多数据
     */
    private fun loadMoreData() {
        // The page number is sent as a string.
        angelViewModel.wakeUpGroupList(null, mPage.toString())
    }

    override fun onLoadMoreRequested() {
        // Assumes ten items per page. With a total of 25 on page 2, 25 - 20 = 5 > 0, so page 3 is
        // requested. On page 3, 25 - 30 < 0, so the footer shows the end.
        if (mTaskTotal - mPage * 10 > 0) {//判断是否有更多数据
            mPage++
            loadMoreData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

}
