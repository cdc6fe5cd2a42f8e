/*
 * Shows the detail of one transaction, chosen by the single-character "regType" extra. Each of the
 * five known keys sets the type label, a background color from the color resources, a description
 * and a fixed amount. The first three keys show "-300" and the last two show "+300".
 */
package co.alvinor.www.moudle.user.activity

import android.os.Bundle

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

import kotlinx.android.synthetic.main.activity_transaction_details.*

/**
 * @Description 交易详情
 */
class TransactionDetailsActivity :SkinBaseActivity(){

	override fun initView(savedInstanceState: Bundle?) {
		val type:String? = intent.getStringExtra("regType")
		// A null or unknown type matches no branch, so the views keep whatever the layout defines.
		when(type){
			"报" ->{
				tv_type.text = "报"
				img_bg.setImageResource(R.color.default_clickable_text)
				tv_content.text =  "报名活动"
				tv_money.text = "-300"
			}
			"赏" ->{
				tv_type.text = "赏"
				img_bg.setImageResource(R.color.lightColorRed)
				tv_content.text =  "打赏"
				tv_money.text = "-300"
			}
			"提" ->{
				tv_type.text = "提"
				img_bg.setImageResource(R.color.image_color_yellow)
				tv_content.text =  "提现"
				tv_money.text = "-300"
			}
			"退" ->{
				tv_type.text = "退"
				img_bg.setImageResource(R.color.skinColorAccentDark)
				tv_content.text =  "退款"
				tv_money.text = "+300"
			}
			"转" ->{
				tv_type.text = "转"
				img_bg.setImageResource(R.color.skinColorHomeMiddleBg)
				tv_content.text =  "转到我的钱包"
				tv_money.text = "+300"
			}
		}
	}

	override fun getLayoutId(): Int = R.layout.activity_transaction_details
}
