/*
 * Transition screen that copies the "id" extra and, after a 500 ms delayed post, opens
 * WayDetailsActivity with that id plus "from" set to "excessive". It then finishes itself so it
 * leaves the back stack.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle
import android.os.Handler

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

import org.jetbrains.anko.startActivity

/**
 * 路线详情过渡页面
 **/
class ExcessiveWayActivity : SkinBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_excessive_way
    }
    private var id : String ? = null
    override fun initView(savedInstanceState: Bundle?) {
        id = intent.getStringExtra("id")
        Handler().postDelayed({
            startActivity<WayDetailsActivity>(
                "id" to id,
                "from" to "excessive")
            this@ExcessiveWayActivity.finish()
        }, 500)
    }
}
