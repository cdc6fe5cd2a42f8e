/*
 * Binds each SportDetailVO into a row that puts its total step count and total run time on the
 * right side of two LeftRightLayout widgets. Row taps pass the bound item to the listener stored
 * by setOnWorkOrderItemClickListener. The click handler reads that listener at tap time, so it
 * must be set before the first tap.
 */
package co.alvinor.www.moudle.adapter

import android.view.View
import co.alvinor.www.R
import co.alvinor.www.moudle.running.date.SportDetailVO
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.weight.LeftRightLayout

/**
 * 运动列表
 */
class MovementListAdapter : BaseQuickAdapter<SportDetailVO, BaseViewHolder>(R.layout.item_move_ment_list) {
    private var mWorkOrderListener: OnWorkOrderItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: SportDetailVO) {
        val itemView = helper.itemView
        val lrlStep = itemView.findViewById(R.id.lrl_step) as LeftRightLayout
        // Each item must carry a runTotalStep, and it is shown as its plain toString text, so 1200
        // appears as "1200".
        lrlStep.setRightText(item.runTotalStep!!.toString())
        val lrlDuration = itemView.findViewById(R.id.lrl_duration) as LeftRightLayout
        // runTotalTime is shown exactly as stored, with no formatting here.
        lrlDuration.setRightText(item.runTotalTime)
        helper.itemView.setOnClickListener { mWorkOrderListener!!.onWorkOrderItemClick(item) }
    }

    interface OnWorkOrderItemClickListener {
        fun onWorkOrderItemClick(item: SportDetailVO)
    }

    fun setOnWorkOrderItemClickListener(listener: OnWorkOrderItemClickListener) {
        mWorkOrderListener = listener
    }
}
