/*
 * Wallet menu screen that only navigates: the header's right button opens
 * TransactionRecordsActivity with the extra "from" set to 0, and the password and withdrawal
 * entries each open their own screen.
 */
package co.alvinor.www.moudle.user.activity

import android.os.Bundle

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

import kotlinx.android.synthetic.main.activity_my_wallet.*

import org.jetbrains.anko.startActivity

class MyWalletActivity : SkinBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun initView(savedInstanceState: Bundle?) {
        header.setRightClick {
            startActivity<TransactionRecordsActivity>(
                Pair("from", 0)
            )
        }

        tv_password.setOnClickListener {
            startActivity<PassWordManagerActivity>()
        }

        tv_withdrawal.setOnClickListener {
            startActivity<WithdrawalActivity>()
        }
    }

}
