/*
 * Screens a user's eligibility to host a topic and lets them send a host application. On setup it
 * reads the topic id and title from the launching intent, registers observers on the view model's
 * detection and application results, then requests detection. Each request shows a loading
 * indicator that the matching observer hides. The detection result picks one of two explanatory
 * texts, shows any refusal reason and enables the apply button only when the server marks the
 * check as passed. accordingChar then adds colour and link spans to the chosen text.
 */
package co.alvinor.www.moudle.social.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.ui.activity.WebViewActivity

import org.jetbrains.anko.startActivity

class ApplyHostActivity : SkinBaseActivity() {
    private var topicId: String? = null
    private var topic: String? = null
    /**
     * Created on first access through the factory, so one view model instance serves both requests
     * and both observers for the activity's lifetime.
     */
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(
            SocialViewModel::class.java
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        topicId = intent.getStringExtra("id")
        topic = intent.getStringExtra("title")
        // The outcome of this request arrives through applyHostResult, which is observed in
        // initViewModel.
        findViewById<Button>(R.id.btn_apply_host).setOnClickListener {
            showLoading("请稍等...")
            socialViewModel.applyHost(topicId!!)
        }
        initListener()
        initViewModel()
        // Runs after initViewModel, so the observers exist before the detection request is issued.
        detectionHost(topicId)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            // Dialing only starts after the user confirms in the general dialog.
            DialogUtil.showGeneral(this, "是否拨打电话：" + "400-100-200", object : ConfirmCallBackInterface {
                override fun confirm() {
                    callPhone("400-100-200")
                }

            })
        }
        findViewById<TextView>(R.id.tv_specification).setOnClickListener {
            startActivity<WebViewActivity>("url" to "https://topics.example/topic-regulations.html")//话题规范
        }

        findViewById<TextView>(R.id.tv_problem).setOnClickListener {
            startActivity<WebViewActivity>("url" to "https://topics.example/topic-problem.html")//话题常见问题
        }
    }

    private fun detectionHost(topicId: String?) {
        showLoading("请稍等...")
        socialViewModel.detectionHost(topicId!!)
    }

    private fun initViewModel() {
        socialViewModel.detectionHostResult.observe(this, Observer {
            hideLoading()
            if (it == null)
                return@Observer
            if (it.code == 200) {
                // A contribution that is absent or below 15 selects the insufficient text. For
                // example, a dynamicsNum of "12" lands here, while "20" goes to the else branch.
                // This choice only changes the message; whether applying is allowed is decided
                // separately by is_check.
                if (it.data.dynamicsNum == null || Integer.parseInt(it!!.data.dynamicsNum!!) < 15) {
                    val topicTitleView = findViewById<TextView>(R.id.tv_topic_title)
                    topicTitleView.text = "您当前对${topic}的贡献度不足15，无法申请主持人。建议继续参与讨论该话题，待贡献度达标后（贡献度提升指南）再来申请哦！"
                    findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                    // Passing true also turns the guide phrase in this text into a clickable link.
                    accordingChar(true,topicTitleView)
                } else {
                    val topicTitleView = findViewById<TextView>(R.id.tv_topic_title)
                    topicTitleView.text = "您当前对${topic}的贡献度的贡献度${it!!.data.dynamicsNum}，可以\n申请成为主持人。成为主持人可以："
                    accordingChar(false,topicTitleView)
                    findViewById<TextView>(R.id.tv_phone).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
                }
                // The warning text is replaced only when a non-empty refusal reason is present;
                // otherwise the layout's existing text stays.
                if (it.data.tm_examine_refuse_reason != null) {
                    if (it.data.tm_examine_refuse_reason!!.length > 0) {
                        findViewById<TextView>(R.id.tv_warning).text =
                            it.data.tm_examine_refuse_reason!!.toString()
                    }
                }

                // The button is enabled only when is_check is exactly 1; any other value disables
                // applying.
                findViewById<Button>(R.id.btn_apply_host).isEnabled =
                    it!!.data.is_check == 1
            }
        })
        socialViewModel.applyHostResult.observe(this, Observer {
            hideLoading()
            if (it == null)
                return@Observer
            // Only a 200 code gives the user feedback; other codes just hide the loading
            // indicator.
            if (it.code == 200) {
                Toast.makeText(this, "申请已发送", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Builds spans on a copy of the current text. The first occurrence of the topic is coloured,
     * and when isRed is true the guide phrase is also coloured and made clickable. Both spans go
     * into the same builder, so setting the text a second time keeps the topic highlight.
     */
    private fun accordingChar(isRed: Boolean,textView: TextView) {
        val indexOf = textView.text.toString().indexOf(topic!!)
        val spannableStringBuilder = SpannableStringBuilder(textView.text.toString())
        if (indexOf >= 0) {
            val foregroundColorSpan =
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this,
                        R.color.skinColorAccentText
                    )
                )
            spannableStringBuilder.setSpan(
                foregroundColorSpan,
                indexOf,
                indexOf + topic!!.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            textView.text = spannableStringBuilder

        }

        if (isRed) {
            // The search runs on the text already set, whose characters the spans leave unchanged,
            // so this index also fits the builder.
            val indexOf = textView.text.toString().indexOf("（贡献度提升指南）")
            if (indexOf >= 0) {
                val foregroundColorSpan =
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this,
                            R.color.skinColorAccentText
                        )
                    )
                spannableStringBuilder.setSpan(
                    foregroundColorSpan,
                    indexOf,
                    indexOf + 9,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity<WebViewActivity>("url" to "https://topics.example/topic-contribution.html")
                    }

                    // Overriding without calling super skips the default link colour and
                    // underline, so the foreground span's colour shows instead.
                    override fun updateDrawState(ds: TextPaint) {
                        ds?.run {
                            //去掉下划线
                            isUnderlineText = false

                        }
                    }
                }

                spannableStringBuilder.setSpan(
                    clickableSpan,
                    indexOf,
                    indexOf + 9,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it
                // onClick would not be called.
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.text = spannableStringBuilder
            }

        }


    }

    /**
     * 附加调用系统拨号器的phone函数：：
     *
     * @param phoneNum String
     */
    fun callPhone(phoneNum: String) {
        // ACTION_DIAL opens the dialer with the number filled in, rather than placing the call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No dialer is installed; nothing is opened.
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_apply_host
    }
}
