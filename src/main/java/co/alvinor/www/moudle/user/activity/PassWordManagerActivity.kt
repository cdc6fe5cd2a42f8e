/*
 * Shows the password management screen, where tapping the modify-password row or the
 * forget-password row opens PayPasswordActivity, so both rows lead to the same pay-password screen
 * and neither passes extras.
 */
package co.alvinor.www.moudle.user.activity

import android.os.Bundle
import android.widget.LinearLayout

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

import org.jetbrains.anko.startActivity

/**
 * 密码管理
 */
class PassWordManagerActivity : SkinBaseActivity(){

    override fun getLayoutId(): Int = R.layout.activity_pass_word_manager

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<LinearLayout>(R.id.ll_modify_password).setOnClickListener {
            startActivity<PayPasswordActivity>()
        }

        findViewById<LinearLayout>(R.id.ll_forget_password).setOnClickListener {
            startActivity<PayPasswordActivity>()
        }
    }
}
