/*
 * Withdrawal progress screen. initView is empty, so it only shows the layout returned by
 * getLayoutId.
 */
package co.alvinor.www.moudle.user.activity

import android.os.Bundle

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

/**
 * 提现进度
 */
class WithdrawalScheduleActivity() : SkinBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawal_schedule
    }

    override fun initView(savedInstanceState: Bundle?) {

    }
}
