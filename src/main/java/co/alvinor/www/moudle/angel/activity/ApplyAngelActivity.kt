/*
 * Introductory screen. The header's help icon opens a guidelines page in the web view, and the
 * next button opens PrepareAngelActivity and finishes this screen so back navigation skips it.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.activity_apply_angel.*
import org.jetbrains.anko.startActivity

class ApplyAngelActivity : SkinBaseActivity(){
    override fun getLayoutId() = R.layout.activity_apply_angel


    override fun initView(savedInstanceState: Bundle?) {
        header.setRightImg(R.drawable.ic_unknow)
        header.setRightClick {
                startActivity<WebViewActivity>("url" to "https://guide.example/guide-lines.html")
        }
        btnNext.setOnClickListener {
            startActivity<PrepareAngelActivity>()
            finish()
        }
    }
}
