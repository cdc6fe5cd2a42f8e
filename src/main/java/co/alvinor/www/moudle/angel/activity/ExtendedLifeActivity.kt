/*
 * Shows a paged list of extended-life records for the task id passed in the intent, along with the
 * life count from the cached user info. initView sets up the adapter and listeners, registers the
 * LiveData observer, then asks for page 1. Each response goes through that one observer, which
 * replaces the list on page 1 and appends on later pages. mPage is shared by the request and the
 * observer: load-more raises it and a failed later page lowers it again. Tapping an item or the
 * today row opens WakeUpLifeNumberActivity with a date and the same id.
 */
package co.alvinor.www.moudle.angel.activity

import android.graphics.Typeface
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.data.ExtendedLifeVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.WheelCallBackInterface
import co.alvinor.www.moudle.running.adapter.ExtendedLifeAdapter
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.utils.DateUtils
import com.syvara.core.utils.StringFormat
import kotlinx.android.synthetic.main.activity_extended_life.*
import org.jetbrains.anko.startActivity

/**
 * 功    能：延长生命
 */

class ExtendedLifeActivity : SkinBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, ExtendedLifeAdapter.OnItemClickListener {
    /**
     * Built on first access from an asset font and applied only to tv_num1 and tv_num2.
     */
    private val typeface : Typeface by lazy {
        val mAssetManager = SealApp.getApplication().assets
        Typeface.createFromAsset(mAssetManager, "swissbi.ttf")
    }

    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }

    private lateinit var mAdapter: ExtendedLifeAdapter

    //加持任务ID
    private var angelId: String? = null

    override fun getLayoutId(): Int {
       return  R.layout.activity_extended_life
    }

    private var mPage = 1
    private var mTaskTotal = 0

    override fun initView(savedInstanceState: Bundle?) {
        try {
            // If reading the extra throws, the exception is ignored and angelId stays null, so the
            // list request is sent with a null id.
            angelId = intent.getStringExtra("id")
        } catch (e: Exception) {
        }

        val userCacheInfo = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
        tv_life_num.text = StringFormat.intFormat(userCacheInfo.life)
        recycler_view.layoutManager = LinearLayoutManager(this)
        mAdapter = ExtendedLifeAdapter()
        mAdapter.setOnLoadMoreListener(this, recycler_view)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        mAdapter.setOnMyItemClickListener(this)
        recycler_view.adapter = mAdapter
        tv_num1.typeface = typeface
        tv_num2.typeface = typeface

        mTaskTotal = 30

        initListener()
        // The observer is registered before getList sends the first request.
        initViewModel()
        getList()
    }

    // 获取列表
    private fun getList() {
        // Resetting to 1 makes the observer replace the adapter data instead of appending to it.
        mPage = 1
        loadMoreData()
    }

    // 分页获取数据
    private fun loadMoreData() {
        angelViewModel.extendedLifeList(mPage.toString(),angelId)
    }

    private fun initViewModel() {
        angelViewModel.extendedLifeListResult.observe(this, Observer { result ->
            hideLoading()
            if (result != null && result.data != null && result.data?.data != null) {
                val totalResponse = result.data
                mTaskTotal = totalResponse.total
                if (mPage == 1) {
                    // An empty first page clears any old rows and shows the empty layout.
                    if (totalResponse.data.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                    } else {
                        mAdapter.setNewData(totalResponse.data)
                    }
                } else {
                    if (totalResponse.data.isNotEmpty()) {
                        mAdapter.addData(totalResponse.data)
                    }
                }
                // Reports the page as finished so the adapter can ask for the next one.
                mAdapter.loadMoreComplete()

            } else {
                // On page 1, a null result or null inner data shows the error view instead of the list.
                // On a later page, load-more is marked failed and the page counter steps back.
                if (mPage > 1) {
                    mPage--
                    mAdapter.loadMoreFail()
                } else {
                    mAdapter.setEmptyView(R.layout.error_view)
                }
            }
        })

    }

    private fun initListener() {
        // 选择日期
        tv_select_date.setOnClickListener {
            DialogUtil.showSelectDate(this, object : WheelCallBackInterface {
                override fun getSelected(selected: String) {
                   // Only the label changes; the list is not reloaded for the chosen date.
                   tv_select_date.text = selected
                }
            })
        }
        // 日常唤醒: today's detail, asked the same way as a tapped day.
        ll_today.setOnClickListener {
           startActivity<WakeUpLifeNumberActivity>("endExecuteDate" to DateUtils.longTime2Date(DateUtils.YYYY_MM_DD, System.currentTimeMillis()), "id" to angelId)
        }
    }

    override fun onLoadMoreRequested() {
        // Assumes 10 rows per page. With total 25: 25-10=15>0 loads page 2, 25-20=5>0 loads page
        // 3, and 25-30<0 then ends load-more.
        if (mTaskTotal - mPage * 10 > 0) {
            mPage++
            loadMoreData()
        } else {
            mAdapter.loadMoreEnd()
        }
    }

    override fun onItemClick(item: ExtendedLifeVO) {
        // The item's wakeDate is sent as endExecuteDate, the same key the today row fills with the
        // current date.
        startActivity<WakeUpLifeNumberActivity>("endExecuteDate" to item.wakeDate,"id" to  angelId)
    }

}
