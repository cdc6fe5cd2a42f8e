/*
 * Edits a piece of text and returns it to the calling screen as an activity result. A "content"
 * extra, if present and non-empty, prefills the field. A counter shows the current length against
 * 300, and the keyboard opens at start.
 */
package co.alvinor.www.moudle.social.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.moudle.base.SkinBaseActivity

import com.syvara.core.weight.ClearEditText

class ArticleInputTextActivity : SkinBaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        var content: String? = null
        try {
            content = intent.getStringExtra("content")
        }catch (e:Exception){

        }
        if (content != null) {
            if (content.length > 0)
                findViewById<ClearEditText>(R.id.edt_content).setText(content)
        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            val edtContent = findViewById<ClearEditText>(R.id.edt_content)
            // When the trimmed text is empty, no result is set, so the caller receives the default
            // cancelled result.
            if (edtContent.textTrim.length > 0) {
                val data = Intent()
                data.putExtra("content", edtContent.textTrim)
                setResult(Activity.RESULT_OK, data)
            }
            finish()
        }
        findViewById<ClearEditText>(R.id.edt_content).onTextChanged {
            // Counts the untrimmed length on every change; the 300 is only displayed here, not
            // enforced by this code.
            findViewById<TextView>(R.id.tv_num).text = "${it.length}/300"
        }
        showInputKeyboard(findViewById<ClearEditText>(R.id.edt_content))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article_input_text
    }
}
