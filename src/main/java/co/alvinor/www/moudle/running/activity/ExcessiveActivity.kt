/*
 * Brief transition screen that reads the "id" extra, waits 500 ms through a delayed Handler post,
 * opens EditRunningRoutesActivity with that id and then finishes itself, so it drops out of the
 * back stack.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle
import android.os.Handler

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

import org.jetbrains.anko.startActivity

/**
 * 跑圈过渡界面
 **/
class ExcessiveActivity : SkinBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_excessive
    }
    private var id : String ? = null
    override fun initView(savedInstanceState: Bundle?) {
        id = intent.getStringExtra("id")
        Handler().postDelayed({
            startActivity<EditRunningRoutesActivity>(
                "id" to id)
            this@ExcessiveActivity.finish()
        }, 500)

    }
}
