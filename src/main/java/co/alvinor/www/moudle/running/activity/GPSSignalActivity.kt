/*
 * Shows the weak-GPS-signal layout only; initView registers no listeners and reads no extras.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

/**GPS 信号弱提示页面
 * */
class GPSSignalActivity : SkinBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_g_p_s_signal
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
}
