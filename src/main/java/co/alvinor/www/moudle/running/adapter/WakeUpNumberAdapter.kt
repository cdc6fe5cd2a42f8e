/*
 * Binds AngelWakeRecordVO records to item_angel_details rows in one of three layouts, chosen by
 * regType, which is fixed at construction. For regType "1" the row shows gender, the wake time and
 * a wake count. For "2" it shows the wake time and covered mileage in the second right-hand block,
 * using the assets font. Any other value shows gender with the fixed label 延长生命值. Avatars load
 * through Glide with the app logo as error image, and row clicks go to the listener set by
 * setOnItemClickListener.
 */
package co.alvinor.www.moudle.running.adapter

import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.angel.data.AngelWakeRecordVO

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 描述：唤醒列表 BaseQuickAdapter
 */
class WakeUpNumberAdapter(private val regType: String) : BaseQuickAdapter<AngelWakeRecordVO, BaseViewHolder>(R.layout.item_angel_details) {

    /**
     * Loaded from assets on first use; only the regType "2" branch applies it.
     */
    private val typeface: Typeface by lazy {
        val application = SealApp.getApplication()
        Typeface.createFromAsset(application.assets, "swissbi.ttf")
    }
    var options: RequestOptions = RequestOptions().error(R.drawable.seal_app_logo)

    private var itemClickListener: WakeUpNumberAdapter.OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: AngelWakeRecordVO)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: AngelWakeRecordVO) {
        // Gender code "1" maps to 男 and "2" maps to 女; any other value, null included, leaves the
        // text blank.
        var u_gander = ""
        when(item.gender){
            "1" -> u_gander="男"
            "2" -> u_gander="女"
        }

        Glide.with(mContext).load(item.portrait).apply(options).into(helper.getView<CircleImageView>(R.id.img_user_head))

        Log.e("u_portrait","${item.portrait}")
        helper.getView<TextView>(R.id.tv_user_name).text = item.nickname
        when (regType) {
            "1" -> {
                helper.getView<TextView>(R.id.tv_start_time).visibility = View.GONE
                helper.getView<TextView>(R.id.tv_address).text = u_gander

                // Both right-hand containers get an explicit visibility in every branch, because a
                // recycled row may still carry the other branch's settings.
                helper.getView<LinearLayout>(R.id.ll_right_content).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.ll_right_content2).visibility = View.GONE

                helper.getView<TextView>(R.id.tv_right_content1).text = "${item.wakeTime} 被叫醒"
                helper.getView<TextView>(R.id.tv_right_content2).text = "${item.coverWakeNum}次"

            }
            "2" -> {
                helper.getView<TextView>(R.id.tv_start_time).visibility = View.GONE
                helper.getView<TextView>(R.id.tv_address).text = item.wakeTime
                // The mileage gets a /km suffix, so coverWakeTotalMileage 5.2 shows "5.2/km".
                helper.getView<TextView>(R.id.tv_right_content3).text = "${item.coverWakeTotalMileage}/km"
                helper.getView<LinearLayout>(R.id.ll_right_content).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.ll_right_content2).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.tv_right_content3).typeface = typeface
            }
            else -> {
                // This uses the same container layout as case "1", but with the fixed label
                // instead of the wake time.
                helper.getView<TextView>(R.id.tv_start_time).visibility = View.GONE
                helper.getView<TextView>(R.id.tv_address).text = u_gander

                helper.getView<LinearLayout>(R.id.ll_right_content).visibility = View.VISIBLE
                helper.getView<LinearLayout>(R.id.ll_right_content2).visibility = View.GONE

                helper.getView<TextView>(R.id.tv_right_content1).text = "延长生命值"
            }
        }

        // The listener is looked up at click time, so one set after binding still receives clicks;
        // while it is null, a click does nothing.
        helper.itemView.setOnClickListener {
            itemClickListener?.onItemClick(item)
        }
    }

}
