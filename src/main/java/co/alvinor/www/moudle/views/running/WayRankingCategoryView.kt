/*
 * Shows one category of a route's ranking as a vertical list, capped at the first five entries.
 * Building the view sets up the layout manager and adapter, binds the adapter to this list, then
 * observes a local LiveData on the activity's lifecycle and asks the shared view model to fill it.
 * The observer either shows an error or empty view or passes the entries to the adapter, whose
 * convert styles row 0 apart from the rest. index decides the query arguments, the top row's
 * background and whether pace shows total time or a run count, and for index 0 it also decides
 * when callback fires.
 */
package co.alvinor.www.moudle.views.running

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.views.ChildRecyclerView

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.DateUtils

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 路书的排名类别Rv
 */
class WayRankingCategoryView @JvmOverloads constructor(
    private val id: String,
    private val index: Int,
    private val activity: AppCompatActivity,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChildRecyclerView(context, attrs, defStyleAttr) {

    // RvAdapter
    private lateinit var mAdapter: BaseQuickAdapter<RunJoinLineVO, BaseViewHolder>

    /**
     * Scoped to the activity, so every view built with the same activity gets the same
     * RunViewModel instance.
     */
    private val runViewModel by lazy {
        ViewModelProvider(
            activity,
            RunViewModelFactory()
        ).get(RunViewModel::class.java)
    }

    /**
     * Read only when the observer handles a response, so it has effect only if set before that
     * response is delivered; the request itself starts during construction.
     */
    private var callback: ConfirmCallBackInterface? = null

    fun setCallBack(confirmCallBackInterface: ConfirmCallBackInterface) {
        callback = confirmCallBackInterface
    }

    /**
     * Loaded once per view instance, when the first non-top row is bound.
     */
    private val typeface by lazy {
        val application = SealApp.getApplication()
        Typeface.createFromAsset(application.assets, "swissb.ttf")
    }

    init {
        // 初始化Rv
        initRecyclerView()
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        layoutManager = LinearLayoutManager(activity)

        val runJoinLineVo = ArrayList<RunJoinLineVO>()

        // RvAdapter赋值
        mAdapter = object : BaseQuickAdapter<RunJoinLineVO, BaseViewHolder>(
            R.layout.item_wake_ranking,
            runJoinLineVo
        ) {
            // Rows are recycled, so both branches set the visibility of both blocks rather than
            // only the one they show.
            override fun convert(helper: BaseViewHolder?, item: RunJoinLineVO?) {

                helper!!.itemView.apply {
                    // 第一名和其余item的样式是不同的
                    if (helper.layoutPosition == 0) {

                        findViewById<RelativeLayout>(R.id.rl_first).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_not_first).visibility = View.GONE

                        // 展示用户头像和赋值用户名
                        Glide.with(activity)
                            .load(item!!.portrait)
                            .into(findViewById<CircleImageView>(R.id.img_first_user_head))

                        // The top row's start time is parsed with the YYYY_MM_DD_HH_MM_SS pattern
                        // and reformatted, while other rows show runStartTime as received.
                        findViewById<TextView>(R.id.tv_username).text = item.nickname

                        // 赋值 开始跑步的时间 和 赞的总数
                        findViewById<TextView>(R.id.tv_first_time).text =
                            DateUtils.longTime5Time(
                                DateUtils.Date2Millis(
                                    item.runStartTime!!,
                                    DateUtils.YYYY_MM_DD_HH_MM_SS
                                )
                            )
                        findViewById<TextView>(R.id.tv_first_zan_num).text =
                            item.gauntletRunPraiseNum

                        // Index 0 and 1 show runTotalTime on bg1 or bg2, and any other index shows
                        // gauntletRunNum followed by 次 on bg3.
                        when (index) {
                            0 -> {
                                findViewById<RelativeLayout>(R.id.rl_first_bg).setBackgroundResource(R.drawable.ic_ranking_bg1)
                                findViewById<TextView>(R.id.tv_first_pace).text = item.runTotalTime
                            }
                            1 -> {
                                findViewById<RelativeLayout>(R.id.rl_first_bg).setBackgroundResource(R.drawable.ic_ranking_bg2)
                                findViewById<TextView>(R.id.tv_first_pace).text = item.runTotalTime
                            }
                            else -> {
                                findViewById<TextView>(R.id.tv_first_pace).text =
                                    "${item.gauntletRunNum}次"
                                findViewById<RelativeLayout>(R.id.rl_first_bg).setBackgroundResource(R.drawable.ic_ranking_bg3)
                            }
                        }
                    } else {
                        findViewById<RelativeLayout>(R.id.rl_first).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.rl_not_first).visibility = View.VISIBLE

                        // 展示item的时间、赞数、名称
                        findViewById<TextView>(R.id.tv_not_first_time).text =
                            item!!.runStartTime
                        findViewById<TextView>(R.id.tv_not_first_zan_num).text =
                            item.gauntletRunPraiseNum
                        findViewById<TextView>(R.id.tv_not_first_name).text =
                            item.nickname
                        // Only the pace text of non-top rows gets the asset font.
                        findViewById<TextView>(R.id.tv_not_first_pace).typeface = typeface

                        // 赋值名次
                        findViewById<TextView>(R.id.tv_ranking).text =
                            (helper.layoutPosition + 1).toString()

                        // Unlike the top row, only index exactly 2 shows the run count here, so
                        // for index 3 the top row shows a count while the other rows show
                        // runTotalTime.
                        if (index == 2) {
                            findViewById<TextView>(R.id.tv_not_first_pace).text =
                                "${item.gauntletRunNum}次"
                        } else {
                            findViewById<TextView>(R.id.tv_not_first_pace).text =
                                item.runTotalTime
                        }
                    }
                }
            }

        }
        adapter = mAdapter

        // Attaches the adapter to this list, so the empty and error views set in the observer are
        // shown inside it.
        mAdapter.bindToRecyclerView(this)

        val liveData = MutableLiveData<BaseResponse<TotalResponse<List<RunJoinLineVO>>>>()
        // Observing with the activity as owner means updates stop once the activity is destroyed.
        liveData.observe(activity) {
            // A missing response, outer data or inner list clears the rows and shows the error
            // layout.
            if (it == null || it.data == null || it.data.data == null) {
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.error_view2)
                return@observe
            }

            // A successful but empty list gets a separate empty view, inflated here so its text
            // can be set.
            if (it.data.data.isEmpty()) {
                mAdapter.setNewData(emptyList())

                val emptyView = LayoutInflater.from(activity)
                    .inflate(R.layout.empty_view2, null)
                    .apply {
                        findViewById<TextView>(R.id.tv_empty_txt).text = "轻轻松松跑第一"
                    }
                mAdapter.setEmptyView(emptyView)
                return@observe
            }
            // 只展示前5条
            val data = ArrayList<RunJoinLineVO>()
            // Copies indices 0 to 4 only, so a list of 8 entries shows 5 rows and a list of 3
            // shows all 3.
            it.data.data.forEachIndexed { i, _ ->
                if (i < 5) data.add(it.data.data[i])
            }
            mAdapter.setNewData(data)
            // Uses the full response size, not the five rows shown, so for index 0 a list of 11
            // calls confirm while a list of 10 does not.
            if (index == 0) {
                if (it.data.data.size > 10) {
                    if (callback != null) callback!!.confirm()
                }
            }

        }

        // Index 0 and 1 pass "0" or "1" as the second argument with "DESC" third, and any other
        // index passes "0" with "DESC" in the fourth position instead.
        when (index) {
            0 -> runViewModel.routeList(id, "0", "DESC", null, liveData)
            1 -> runViewModel.routeList(id, "1", "DESC", null, liveData)
            else -> runViewModel.routeList(id, "0", null, "DESC", liveData)
        }
    }
}
