/*
 * Shows the page named by the launching intent's "url" extra in a WebView, under a title bar and
 * above a progress bar. initView reads the "from" extra to pick one of three setups, then turns on
 * JavaScript and DOM storage, tags the user agent and loads the url. A later intent sent to this
 * activity loads its own "url" in the same WebView. The inner chrome client sends page titles to
 * the bar and load progress to the progress view.
 */
package co.alvinor.www.moudle.web

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.activity.MovementDataActivity

import com.syvara.core.app.transitionmode.TransitionMode

import kotlinx.android.synthetic.main.activity_common_webview.*

import org.jetbrains.anko.startActivity

/**
 * 通用的web
 */
class CommonWebActivity : SkinBaseActivity() {

    private var url : String = ""
    private var id : Int = -1
    private var from = -1
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        wv_content.loadUrl(intent?.getStringExtra("url"))
    }
    override fun initView(savedInstanceState: Bundle?) {
        try {
            from = intent.getIntExtra("from",-1)
        }catch (e : Exception){
            from = -1
        }
        url = intent.getStringExtra("url")
        when(from){
            // Only from 1 shows the confirm button, which opens MovementDataActivity with the "id"
            // extra as text, as MovementDataActivity reads it ("-1" if absent).
            1->{
                id =intent.getIntExtra("id",-1)
                btnConfirm.visibility = View.VISIBLE
                btnConfirm.setOnClickListener {
                    startActivity<MovementDataActivity>("id" to id.toString())
                }
            }
            // From 2 only changes the transition mode; the confirm button keeps whatever
            // visibility the layout gives it.
            2 ->{
                setOverridePendingTransitionMode(TransitionMode.BOTTOM)
            }
            else->{
                btnConfirm.visibility = View.GONE
            }
        }
        // Back in the bar walks the WebView history first and closes the activity only when there
        // is no earlier page.
        hb_bar.setLeftClick {
            if (wv_content.canGoBack()){
                wv_content.goBack()
            }else{
                finish()
            }
        }
        val userAgent = wv_content.settings.userAgentString
        with(wv_content.settings) {
            javaScriptCanOpenWindowsAutomatically = true
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true // 这个是没有设置缓存的时也能缓存
            // Keeps the default user agent read before this block and appends a suffix to it, so
            // every request from this WebView carries both.
            userAgentString = "$userAgent;AndroidLmjb"

        }
        wv_content.webChromeClient = CustomWebChromeClient()
        wv_content.loadUrl(url)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_webview
    }

    inner class CustomWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String) { //设置标题
            super.onReceivedTitle(view, title)
            // Titles containing ".com" are skipped, so a page whose title is its address leaves
            // the previous title showing.
            if (!title.contains(".com")) {
                hb_bar.setTitleText(title)
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {//设置进度条
            super.onProgressChanged(view, newProgress)
            // At 100 the bar hides; any lower value shows it at that value, so 40 shows a bar
            // filled to 40.
            if (newProgress != 100) {
                pb_web.visibility = View.VISIBLE // 开始加载网页时显示进度条
                pb_web.progress = newProgress  //设置进度值
            } else {
                pb_web.visibility = View.GONE //加载完网页进度条消失
            }
        }
    }
}
