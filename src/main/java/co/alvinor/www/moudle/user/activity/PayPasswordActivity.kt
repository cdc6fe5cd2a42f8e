/*
 * Shows a pay-password entry view with a safety hint and a Next label, showing a success toast
 * when the view reports a finished password and closing the screen when Next is pressed.
 */
package co.alvinor.www.moudle.user.activity

import android.os.Bundle
import android.widget.Toast

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.views.pay.MyPayPassView

/**
 * 支付密码设置
 */
class PayPasswordActivity :SkinBaseActivity(){

    override fun getLayoutId(): Int = R.layout.activity_pay_password

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<MyPayPassView>(R.id.pay_view).setHintText("为了账户安全\n建议支付密码不要与银行卡密码相同").setNextText("下一步").setPayClickListener(object : MyPayPassView.OnPayClickListener {
            override fun onPassFinish(s: String?) {
                Toast.makeText(this@PayPasswordActivity, "操作成功", Toast.LENGTH_SHORT).show()
            }

            // Pressing Next ends this screen and returns to whichever screen started it.
            override fun onNext() {
                finish()
            }
        })
    }
}
