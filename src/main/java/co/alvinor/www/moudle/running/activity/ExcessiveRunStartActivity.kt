/*
 * Transition screen that opens CountDownActivity 500 ms after setup, with "from" set to
 * "excessive", and then finishes so the back button skips it. It reads no extras of its own.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle
import android.os.Handler

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

import org.jetbrains.anko.startActivity

class ExcessiveRunStartActivity : SkinBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_excessive_run_start
    }//from —— excessive 过渡界面

    override fun initView(savedInstanceState: Bundle?) {
        Handler().postDelayed({
            startActivity<CountDownActivity>(
                "from" to "excessive")
            this@ExcessiveRunStartActivity.finish()
        }, 500)

    }
}
