/*
 * Shows the amount passed in the "content" intent extra, prefixed with ￥. The back button and the
 * complete button both just close the page.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import kotlinx.android.synthetic.main.activity_skin_pay_complete.*

/**
 * 支付完成页面
 */
class SkinPayCompleteActivity : SkinBaseActivity() {
    private var amount: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        this.amount = intent.getStringExtra("content")
        img_back.setOnClickListener { finish() }
        tv_complete.setOnClickListener {
            finish()
        }
        tv_amount.text = "￥${amount}"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_skin_pay_complete
    }
}
