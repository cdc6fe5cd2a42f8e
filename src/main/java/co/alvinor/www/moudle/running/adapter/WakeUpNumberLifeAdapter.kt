/*
 * Binds ExtendedLifeDetailVO records to item_angel_details rows in a single fixed layout: avatar,
 * nickname, gender, the label 延长生命值 and the extended life in hours. Avatars load through Glide
 * with the app logo on error, and row clicks go to the listener from setOnItemClickListener.
 */
package co.alvinor.www.moudle.running.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.angel.data.ExtendedLifeDetailVO

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 描述：唤醒列表 BaseQuickAdapter
 */
class WakeUpNumberLifeAdapter() : BaseQuickAdapter<ExtendedLifeDetailVO, BaseViewHolder>(R.layout.item_angel_details) {

    private val typeface: Typeface by lazy {
        val application = SealApp.getApplication()
        Typeface.createFromAsset(application.assets, "swissbi.ttf")
    }
    var options: RequestOptions = RequestOptions().error(R.drawable.seal_app_logo)

    private var itemClickListener: WakeUpNumberLifeAdapter.OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: ExtendedLifeDetailVO)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: ExtendedLifeDetailVO) {
        // Code "1" shows 男 and "2" shows 女; any other gender value leaves the field empty.
        var u_gander = ""
        when(item.gender){
            "1" -> u_gander="男"
            "2" -> u_gander="女"
        }

        Glide.with(mContext).load(item.portrait).apply(options).into(helper.getView<CircleImageView>(R.id.img_user_head))
        helper.getView<TextView>(R.id.tv_user_name).text = item.nickname
        helper.getView<TextView>(R.id.tv_start_time).visibility = View.GONE
        helper.getView<TextView>(R.id.tv_address).text = u_gander

        // Both right-hand blocks get their visibility set on every bind, so a reused row always
        // shows the first block and hides the second.
        helper.getView<LinearLayout>(R.id.ll_right_content).visibility = View.VISIBLE
        helper.getView<LinearLayout>(R.id.ll_right_content2).visibility = View.GONE

        helper.getView<TextView>(R.id.tv_right_content1).text = "延长生命值"
        // coverWakeLife is shown with an hours suffix, so 3 becomes "3小时".
        helper.getView<TextView>(R.id.tv_right_content2).text = "${item.coverWakeLife}小时"


        // While no listener has been set, the click does nothing.
        helper.itemView.setOnClickListener {
            itemClickListener?.onItemClick(item)
        }
    }

}
