/*
 * Withdrawal screen where the user picks a payout channel and then confirms with a payment
 * password. Tapping either channel row sets payChannel and swaps the two checkbox images, so only
 * the tapped one shows as checked. Next opens a PayPassDialog. When the password has been entered
 * in full, the screen shows a success toast, closes the dialog and opens the withdrawal progress
 * screen. Closing the dialog or tapping "forget" only dismisses it. The header's right button
 * opens transaction records with "from" set to 1.
 */
package co.alvinor.www.moudle.user.activity

import android.os.Bundle
import android.widget.Toast

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.views.pay.PayPassDialog
import co.alvinor.www.moudle.views.pay.PayPassView

import kotlinx.android.synthetic.main.activity_withdrawal.*

import org.jetbrains.anko.startActivity

/**
 * 提现界面
 */
class WithdrawalActivity : SkinBaseActivity() {

    private var payChannel: Int = 0//0 微信 1支付宝

    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initView(savedInstanceState: Bundle?) {
        header.setRightClick {
            startActivity<TransactionRecordsActivity>("from" to 1)
        }
        rl_select_weixin.setOnClickListener {
            payChannel = 0
            cb_select_weixin.setImageResource(R.drawable.skin_ic_check_box)
            cb_select_zhifubao.setImageResource(R.drawable.skin_ic_check_box_none)
        }
        rl_select_zhifubao.setOnClickListener {
            payChannel = 1
            cb_select_zhifubao.setImageResource(R.drawable.skin_ic_check_box)
            cb_select_weixin.setImageResource(R.drawable.skin_ic_check_box_none)
        }
        tv_next.setOnClickListener {
            var payPassDialog = PayPassDialog(this@WithdrawalActivity)
            payPassDialog.payViewPass.setPayClickListener(object : PayPassView.OnPayClickListener {
                // The callback runs when password entry is complete, and this listener does not
                // inspect passContent.
                override fun onPassFinish(passContent: String?) {

                    var toast = Toast.makeText(this@WithdrawalActivity, "提现成功", Toast.LENGTH_SHORT)
                    toast.show()
                    // The dialog is dismissed before the progress screen starts, and this activity
                    // stays on the back stack underneath it.
                    payPassDialog.dismiss()
                    startActivity<WithdrawalScheduleActivity>()
                }

                override fun onPayClose() {
                    payPassDialog.dismiss()
                }

                override fun onPayForget() {
                    payPassDialog.dismiss()
                }

            })
        }
    }
}
