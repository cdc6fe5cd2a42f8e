/*
 * Binds each RunJoinLineVO to an item_challenges row. The portrait loads through Glide and falls
 * back to the app logo drawable on error. The row also shows the nickname, start time and total
 * time, with the total time in a custom font. Row clicks go to an optional listener set through
 * setOnMyItemClickListener.
 */
package co.alvinor.www.moudle.running.adapter

import android.graphics.Typeface

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.running.date.RunJoinLineVO

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.item_challenges.view.*

class ChallengesAdapter : BaseQuickAdapter<RunJoinLineVO, BaseViewHolder>(R.layout.item_challenges) {

    private var itemClickListener: OnItemClickListener? = null

    // The font is read from assets on the first convert call, then reused for every later row of
    // this adapter.
    private val typeface: Typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissbi.ttf")
    }

    var options: RequestOptions = RequestOptions().error(R.drawable.seal_app_logo)

    override fun convert(helper: BaseViewHolder, item: RunJoinLineVO) {
        val itemView = helper.itemView
        itemView.tv_pace.typeface = typeface
        Glide.with(mContext).load(item.portrait).apply(options).into(itemView.img_user_head)
        itemView.tv_user_name.text = item.nickname
        itemView.tv_time.text = item.runStartTime
        itemView.tv_pace.text = item.runTotalTime
        // The listener is read at click time, so one set after binding still gets clicks; with
        // none set, a click does nothing.
        itemView.setOnClickListener { itemClickListener?.onItemClick(item) }
    }


    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(item: RunJoinLineVO)
    }
}
