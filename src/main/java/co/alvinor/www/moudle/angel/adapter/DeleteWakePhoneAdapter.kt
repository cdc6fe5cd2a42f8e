/*
 * Binds CallWakeUpVO entries into item_delete_wake_phone rows showing wakePhone and the portrait.
 * Taps on img_delete are reported to the OnDeleteListener together with the row's position. The
 * adapter only reports the tap, and removing the entry is left to the deleteItem implementation.
 */
package co.alvinor.www.moudle.angel.adapter

import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.angel.data.CallWakeUpVO

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.item_delete_wake_phone.view.*

class DeleteWakePhoneAdapter : BaseQuickAdapter<CallWakeUpVO,BaseViewHolder>(R.layout.item_delete_wake_phone){

    private var onDeleteListener : OnDeleteListener? = null


    // Glide shows seal_app_logo when the portrait fails to load.
    var options: RequestOptions = RequestOptions().error(R.drawable.seal_app_logo)


    override fun convert(helper: BaseViewHolder, item: CallWakeUpVO) {
        helper.run {
            with(itemView){
                var tv_phone = findViewById<TextView>(R.id.tv_phone)
                tv_phone.text = item.wakePhone

                // Loads are tied to the application object, not to the row's context.
                Glide.with(SealApp.getApplication())
                        .load(item.portrait)
                        .apply(options)
                        .into(img_user_head)

                img_delete.setOnClickListener {
                    // layoutPosition is read inside the click lambda, so the value is the position
                    // at tap time rather than at bind time.
                    onDeleteListener?.run { deleteItem(item,helper.layoutPosition) }
                }
            }

        }
    }

    // 自定义一个回调接口来实现Click事件
    interface OnDeleteListener {
        fun deleteItem(item: CallWakeUpVO,position : Int)
    }

    fun setOnDeleteListener(listener: OnDeleteListener) {
        this.onDeleteListener = listener
    }
}
