/*
 * End-of-run screen offering three buttons for the run whose id comes from the "id" extra. The
 * stretching and report buttons each open a web page with that id in the URL and then close this
 * screen. The third button only closes the screen.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.ui.activity.WebViewActivity

import kotlinx.android.synthetic.main.activity_movement_over.*

import org.jetbrains.anko.startActivity

class MovementOverActivity : SkinBaseActivity() {

    private var id: String? = null

    override fun setLightMode(): Boolean {
        return false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If the extra is absent, id is null and the URLs contain the text "null".
        id = intent.getStringExtra("id")
        tv_tensile.setOnClickListener {
            startActivity<WebViewActivity>("title" to "", "url" to "https://sport.example/stretching.html?runid=${id}")
            finish()
        }
        tv_report.setOnClickListener {
            startActivity<WebViewActivity>("title" to "", "url" to "https://sport.example/#/sport-report?id=${id}")
            finish()
        }
        tv_sport_over.setOnClickListener {
            finish()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_movement_over
    }
}
