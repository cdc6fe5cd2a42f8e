/*
 * Lists the signed-in user's runs for the current calendar year, with a month label on the first
 * run of each month. Tapping a run opens either a detail sheet or the route editor, depending on
 * the "from" extra. initView reads that extra, sets the title, wires the list, registers the
 * LiveData observer and only then requests history. The observer fills the adapter, or shows the
 * empty or error view. Pull-to-refresh does not reload the data.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.adapter.SelectLineListAdapter
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.utils.SortUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.utils.SelectLineUtils

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.DateUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_select_line_list.*

import org.jetbrains.anko.startActivity

/**
 * @desc 选择路线列表页
 */
class SelectLineListActivity : SkinBaseActivity(), SelectLineListAdapter.OnItemClickListener {


    private val runViewModel: RunViewModel by lazy {
        // Scoped to this activity and created through RunViewModelFactory on first use.
        ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java)
    }
    //用户信息
    private val userCacheInfo by lazy {
        // Read from SharedInfo on first access; its id keys the history request.
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    private val mAdapter = SelectLineListAdapter()
    /**
     * Only "me" and "create" are handled. Any other value, or null, leaves the layout's default
     * title, and item taps then do nothing.
     */
    private var from :String? = null
    private var year:String? = null

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra yields null here. The catch only substitutes an empty string if reading
        // the intent throws.
        from = try {
            intent.getStringExtra("from")
        }catch (e:Exception){
            ""
        }

        if (from == "me"){
            header.setTitleText("运动数据")
        }else if(from == "create"){
            header.setTitleText("选择路线")
        }

        // Clears the personal_line_tag value every time this page opens.
        SharedInfo.getInstance().saveValue("personal_line_tag","")

        // Must be set before initLoadData, which dereferences year with !!.
        year = Calendar.getInstance().get(Calendar.YEAR).toString()

        refreshLayout.setPrimaryColorsId(android.R.color.white,R.color.skinColorAccentDark)

        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            // Only closes the refresh indicator after a 1000 ms delay; the history request is made
            // once, from initLoadData.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                finishRefreshLoadMore()
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(mContext)
        mAdapter.setOnMyItemClickListener(this)
        recycler_view.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_view)

        // Registered before the request so the result from historyList reaches this observer.
        initViewModel()

        initLoadData()
    }

    private fun initLoadData() {
        // The loading dialog is hidden at the start of onChanged, whatever the response.
        showLoading("请稍等...")
        runViewModel.historyList(userCacheInfo.id,year!!)
    }


    private fun initViewModel() {
        runViewModel.historyListResult.observe(this,object :Observer<BaseResponse<TotalResponse<List<SportDetailVO>>>>{
            override fun onChanged(it: BaseResponse<TotalResponse<List<SportDetailVO>>>?) {
                hideLoading()
                // A null response, a null outer data or a null inner list all fall through to the
                // error view.
                if (it!= null && it.data != null && it.data.data != null){
                    if (it.data.data.isEmpty()){
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                        val tvEmpty = mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt)
                        tvEmpty.text = "还没有跑步记录，快去跑步吧~"
                        tvEmpty.setTextColor(ContextCompat.getColor(mContext,R.color.skinTextColorShallow))
                    }else{
                        //排序
                        val sortUtils = SortUtils.sort(SelectLineUtils.select(it.data.data))

                        //显示月份
                        val showMouthList = arrayListOf<Int>()
                        for (data in sortUtils){
                            // Parses runStartTime with the pattern yyyy-MM-dd HH:mm:ss and keeps
                            // only the month number. For example, sorted runs in months 5, 5, 4
                            // get showMouth true, false, true. The label lands on each month's
                            // first item only if the sort keeps a month's runs together.
                            val currMouth = DateUtils.longTimeMonth(DateUtils.Date2Millis(data.runStartTime,"yyyy-MM-dd HH:mm:ss")).toInt()
                            if (showMouthList.contains(currMouth)){
                                data.showMouth = false
                            }else{
                                showMouthList.add(currMouth)
                                data.showMouth = true
                            }
                        }
                        // Replaces the whole list with the sorted, month-flagged items.
                        mAdapter.setNewData(sortUtils)
                    }
                }else{
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.error_view)
                    // The error layout keeps its own text; only its colour is changed to match the
                    // skin.
                    val tvEmpty = mAdapter.emptyView.findViewById<TextView>(R.id.error_view_tv)
                    tvEmpty.setTextColor(ContextCompat.getColor(mContext,R.color.skinTextColorShallow))
                }
            }
        })
    }



    private fun finishRefreshLoadMore(){
        refreshLayout.finishRefresh(1000)
    }

    override fun onItemClick(item: SportDetailVO) {
        // Both destinations receive the run's runId under the extra key "id".
        if (from == "me"){
            startActivity<BottomSheetActivity>("id" to item.runId)
        }else if (from == "create"){
            startActivity<EditRunningRoutesActivity>("id" to item.runId)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_select_line_list
}
