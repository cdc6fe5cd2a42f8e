/*
 * Shows a per-user web page inside a WebView and bridges that page to native screens. Setup first
 * registers an observer on the view model's carnivalUrlResult and then requests the URL with the
 * cached user id. When a result with data arrives, the observer configures the WebView, exposes
 * the jsAppUtil object to page scripts and attaches a CommonWebViewClient. Each such result
 * repeats this whole setup on the same WebView.
 */
package co.alvinor.www.moudle.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.JavascriptInterface

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.interfaces.ShareBackInterface
import co.alvinor.www.moudle.running.activity.MovementDataActivity
import co.alvinor.www.moudle.social.activity.SocialReportActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.web.CommonWebViewClient
import co.alvinor.www.ui.activity.WebViewActivity

import com.syvara.core.utils.SPUtils

import kotlinx.android.synthetic.main.carnival_fragment.*

import org.jetbrains.anko.startActivity

class CarnivalFragment : SkinBaseFragment(){

    companion object{
        fun getInstance(): CarnivalFragment {
            val fragment = CarnivalFragment()
            return fragment
        }
    }

    /**
     * Read once on first use, at the request below; getAddress instead reads the cache afresh on
     * every call.
     */
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    /**
     * Fragment-scoped view model built by UserViewModelFactory; its carnivalUrlResult drives the
     * WebView setup.
     */
    private val userViewModel by lazy {
        ViewModelProvider(this,UserViewModelFactory()).get(UserViewModel::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        initWebView()
    }

    private fun initWebView() {
        // Observed with this fragment as lifecycle owner; a null result or null data skips all
        // setup and leaves the WebView unconfigured.
        userViewModel.carnivalUrlResult.observe(this, Observer {
            if (it != null && it.data != null){
                val url = it.data.activity_url
                // The default agent is captured so the suffix set below is appended to it rather
                // than replacing it.
                val s = vb_webview.settings.userAgentString;
                //支持js
                vb_webview.settings.setJavaScriptCanOpenWindowsAutomatically(true);
                vb_webview.settings.javaScriptEnabled = true;
                //扩大比例的缩放
                vb_webview.settings.useWideViewPort = true;
                vb_webview.settings.loadWithOverviewMode = true;
                vb_webview.settings.builtInZoomControls = true;
                vb_webview.settings.domStorageEnabled = true;
                vb_webview.settings.userAgentString = "$s;AndroidLmjb";
                // Page scripts reach these methods through the global name jsAppUtil. Only
                // @JavascriptInterface methods are callable, and WebView invokes them on a
                // background thread, not the main thread.
                vb_webview.addJavascriptInterface(object : Any() {
                    @JavascriptInterface
                    fun clickBack() {

                    }

                    @JavascriptInterface
                    fun showTitle() { //通知标题显示与隐藏

                    }

                    @JavascriptInterface
                    fun getAddress(): String {
                        // Re-read on each call, shadowing the lazily cached copy, so later changes
                        // to the stored address are seen.
                        val userCacheInfo = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
                        // All three parts must be non-null and non-empty. Zhejiang, Hangzhou and
                        // Xihu give "Zhejiang,Hangzhou,Xihu", while an empty area name gives an
                        // empty string.
                        return if (userCacheInfo.provinceName != null && userCacheInfo.provinceName.isNotEmpty() &&
                            userCacheInfo.cityName != null && userCacheInfo.cityName.isNotEmpty() &&
                            userCacheInfo.areaName != null && userCacheInfo.areaName.isNotEmpty()
                        ) {
                            userCacheInfo.provinceName +","+ userCacheInfo.cityName +","+ userCacheInfo.areaName
                        } else ""
                    }

                    @JavascriptInterface
                    fun activityAction(url: String?) { //活动详情跳转
                        // Opens WebViewActivity from the host activity, with the page-supplied url
                        // as the "url" extra, null included.
                        mActivity.startActivity<WebViewActivity>("url" to url)
                    }

                    @JavascriptInterface
                    fun runFinish(id: String?) { //跳转运动详情
                        // The page's id is passed unchanged as the "id" extra.
                        val intent =
                            Intent(mActivity, MovementDataActivity::class.java).apply {
                                putExtra("id", id)
                            }
                        startActivity(intent)
                    }

                    @JavascriptInterface
                    fun getCookie(): String? {
                        // An empty string is passed as the default for a missing "myCookie" entry.
                        return SPUtils.getInstance().getString("myCookie", "")
                    }

                    @JavascriptInterface
                    fun shareCurrentRunReport(url: String?) { //分享缩略图
                        // Shares the page-given url with a fixed title, description and cover
                        // image; the callback's confirm opens the report screen for that run.
                        DialogUtil.showShareUrl(mActivity,
                            "晨光跑团",
                            "晨光跑团",
                            url,
                            "https://img.app.example/share/cover.jpg",
                            object : ShareBackInterface {
                                override fun confirm() {
                                    try {
                                        val uri = Uri.parse(url)
                                        if (uri != null) {
                                            val intent =
                                                Intent(
                                                    mActivity,
                                                    SocialReportActivity::class.java
                                                )
                                            intent.putExtra(
                                                "id",
                                                uri.getQueryParameter("id")
                                            )
                                            intent.putExtra("regType", "2")
                                            startActivity(intent)
                                        }
                                    } catch (E: Exception) {
                                    }
                                }

                                override fun share() {}
                            })
                    }
                }, "jsAppUtil")
                val webviewClient = CommonWebViewClient(mActivity,false)
                webviewClient.apply {
                    // Both callbacks are invoked directly with the fetched url before the client
                    // is attached. This block never calls loadUrl itself, so the url reaches the
                    // WebView only through these calls.
                    webviewClient.onPageFinished(vb_webview, url)
                    webviewClient.shouldOverrideUrlLoading(vb_webview, url)
                }
                // Attached last, so navigations after setup pass through this client.
                vb_webview.webViewClient = webviewClient
            }
        })
        // Issued after the observer is registered; the result arrives through carnivalUrlResult
        // above.
        userViewModel.carnivalUrl(userCacheInfo.id)
    }

    override fun getLayoutId(): Int {
        return R.layout.carnival_fragment
    }

    /**
     * Reports every message as unhandled.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }
}
