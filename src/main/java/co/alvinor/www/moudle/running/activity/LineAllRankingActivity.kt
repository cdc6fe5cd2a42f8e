/*
 * Shows the full ranking list for one route, whose id comes from the "id" intent extra. initView
 * sets up a vertical list and an adapter that fills each row from a RunJoinLineVO. It then creates
 * a LiveData, observes it, shows a loading dialog and passes the LiveData to the view model's
 * routeList call. The observer hides the dialog and swaps in the returned rows. The observer is
 * registered before the request is made.
 */
package co.alvinor.www.moudle.running.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.RunJoinLineVO

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import kotlinx.android.synthetic.main.activity_line_all_ranking.*

class LineAllRankingActivity : SkinBaseActivity(){

    // Loaded lazily on the first row bind and then reused for every row, so the asset is read only
    // once.
    private val typeface: Typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissb.ttf")
    }


    private val runViewModel: RunViewModel by lazy { ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java) }

    private lateinit var mAdapter: BaseQuickAdapter<RunJoinLineVO, BaseViewHolder>

    override fun initView(savedInstanceState: Bundle?) {
        val id = intent.getStringExtra("id")
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Every row uses item_wake_ranking with its rl_first block hidden and rl_not_first shown,
        // so all entries, including the top one, share the same plain layout.
        mAdapter = object : BaseQuickAdapter<RunJoinLineVO, BaseViewHolder>(R.layout.item_wake_ranking, mutableListOf()) {
            override fun convert(helper: BaseViewHolder?, item: RunJoinLineVO?) {
                helper!!.itemView.findViewById<RelativeLayout>(R.id.rl_first).visibility = View.GONE
                helper.itemView.findViewById<RelativeLayout>(R.id.rl_not_first).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tv_not_first_time).text = item!!.gauntletCreateTime
                helper.itemView.findViewById<TextView>(R.id.tv_not_first_zan_num).text = item.gauntletRunPraiseNum
                helper.itemView.findViewById<TextView>(R.id.tv_not_first_name).text = item.nickname
                helper.itemView.findViewById<TextView>(R.id.tv_not_first_pace).text = item.runTotalTime
                helper.itemView.findViewById<TextView>(R.id.tv_not_first_pace).typeface = typeface
                // The rank shown comes only from the row position, so position 0 shows "1" and
                // position 4 shows "5". The numbers are right only if the list arrives already in
                // ranking order.
                helper.itemView.findViewById<TextView>(R.id.tv_ranking).text = (helper.layoutPosition + 1).toString()
            }
        }
        recyclerView.adapter = mAdapter

        // Owned by this activity as lifecycle owner, so updates stop reaching the observer once
        // the screen is destroyed.
        val requestData = MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>()
        requestData.observe(this, Observer { response ->
            hideLoading()
            // hideLoading runs before this check, so the dialog closes even on a null or empty
            // reply. In that case the adapter keeps its empty starting list.
            if (response?.data?.data != null && !response.data.data.isEmpty()){
                mAdapter.setNewData(response.data.data)
            }
        })
        showLoading("请稍等...")
        // The reply comes back only through requestData, which is the single link between this
        // call and the observer above.
        runViewModel.routeList(id,  "0", "DESC", null, requestData)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_line_all_ranking
    }
}
