/*
 * Binds each WakeUpThankVO into the item_angel_details row layout, reusing its slots for other
 * data. The avatar loads through Glide with a fallback logo, and the address slot shows a gender
 * label. The start-time view and the second right-hand block are hidden, while the first
 * right-hand block shows a fixed label plus the thank count. Row taps go to the listener set
 * through setOnItemClickListener, if one is set.
 */
package co.alvinor.www.moudle.running.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.angel.data.WakeUpThankVO
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class WakeUpThankAdapter : BaseQuickAdapter<WakeUpThankVO, BaseViewHolder> (R.layout.item_angel_details) {
    override fun convert(helper: BaseViewHolder, item: WakeUpThankVO) {
        val view = helper.itemView
        // Gender codes "1" and "2" map to their labels; any other value leaves the slot blank.
        val usGender = when(item.userGender){
            "1" -> "男"
            "2" -> "女"
            else -> ""
        }
        Glide.with(mContext).load(item.userPortrait).apply(options).into(view.findViewById<CircleImageView>(R.id.img_user_head))
        val nameView = view.findViewById<TextView>(R.id.tv_user_name)
        nameView.text = item.userNickname
        val startTimeView = view.findViewById<TextView>(R.id.tv_start_time)
        startTimeView.visibility = View.GONE
        val addressView = view.findViewById<TextView>(R.id.tv_address)
        addressView.text = usGender
        val thankView = view.findViewById<TextView>(R.id.tv_right_content2)
        // The count gets a unit suffix, so a thankNum of 5 renders as "5次".
        thankView.text = "${item.thankNum}次"
        val rightContentLayout = view.findViewById<LinearLayout>(R.id.ll_right_content)
        rightContentLayout.visibility = View.VISIBLE
        val rightContent2Layout = view.findViewById<LinearLayout>(R.id.ll_right_content2)
        rightContent2Layout.visibility = View.GONE
        val rightContent1View = view.findViewById<TextView>(R.id.tv_right_content1)
        rightContent1View.text = "感谢"

        // With no listener registered, the safe call makes the tap do nothing.
        view.setOnClickListener { itemClickListener?.onItemClick(item) }
    }

    private val typeface: Typeface by lazy {
        val application = SealApp.getApplication()
        Typeface.createFromAsset(application.assets, "swissbi.ttf")
    }
    private var itemClickListener: OnItemClickListener? = null
    /**
     * If a portrait fails to load, Glide shows the app logo instead; every row bound by this
     * adapter shares these options.
     */
    var options = RequestOptions()
            .error(R.drawable.seal_app_logo)

    interface OnItemClickListener {
        fun onItemClick(item: WakeUpThankVO)
    }


    fun setOnItemClickListener(listener: OnItemClickListener) = run { this.itemClickListener = listener }

}
