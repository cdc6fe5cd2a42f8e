/*
 * Shows an about page whose rows act on tap: the phone row asks for confirmation before opening
 * the dialer, and the WeChat row and both cooperation choices copy text to the clipboard and
 * confirm with a toast. The agreement and privacy links open WebViewActivity with the page address
 * under the "url" extra. getLayoutId supplies the layout that initView searches, so initView has
 * to run after that layout is set, or the non-null findViewById lookups fail.
 */
package co.alvinor.www.moudle.user.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.ui.activity.WebViewActivity

import com.syvara.core.utils.AppUtils
import com.syvara.core.utils.StringUtils

import org.jetbrains.anko.startActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface
import co.alvinor.www.moudle.utils.DialogUtil

class AboutUsActivity: SkinBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.ll_call).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // The confirm callback reads tv_phone again rather than reusing this value, so the
                // dialer gets whatever the label holds at confirmation.
                val findViewById = findViewById<TextView>(R.id.tv_phone)
                DialogUtil.showGeneral(this@AboutUsActivity, "是否拨打电话：" + findViewById.textTrim(), object : ConfirmCallBackInterface{
                    override fun confirm() {
                        val findViewById = findViewById<TextView>(R.id.tv_phone)
                        callPhone(findViewById.textTrim())
                    }

                })
            }

        })
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Copies the account shown in tv_wechat; the toast only reports the copy, and
                // nothing else is opened.
                StringUtils.copyTextToClipboard(findViewById<TextView>(R.id.tv_wechat).textTrim())
                val toast2 = Toast.makeText(this@AboutUsActivity, "账号已复制到粘贴板", Toast.LENGTH_SHORT)
                toast2.show()
            }

        })
        findViewById<LinearLayout>(R.id.ll_cooperation).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {

                // The left choice copies the business-cooperation address and the right one copies
                // the media PR address, each followed by its own toast.
                DialogUtil.showCooperation(this@AboutUsActivity, object : WarmUpCallBackInterface {
                    override fun leftClick() {
                        StringUtils.copyTextToClipboard("business@company.example")
                        val toast2 = Toast.makeText(this@AboutUsActivity, "商务合作邮箱已复制到粘贴板", Toast.LENGTH_SHORT)
                        toast2.show()
                    }

                    override fun rightClick() {
                        StringUtils.copyTextToClipboard("media@company.example")
                        val toast2 = Toast.makeText(this@AboutUsActivity, "媒体PR邮箱已复制到粘贴板", Toast.LENGTH_SHORT)
                        toast2.show()
                    }
                })
            }

        })
        findViewById<TextView>(R.id.tv_agreement).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // WebViewActivity receives the page address as the "url" extra; the privacy link
                // below uses the same key.
                startActivity<WebViewActivity>("url" to "https://www.company.example/user-agreement.html")
            }

        })
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                startActivity<WebViewActivity>( "url" to "https://www.company.example/personal-information.html")
            }

        })
        // Prefixes the application's version name with V, so a version name of 1.2.0 is shown as
        // V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V${AppUtils.getAppVersionName(SealApp.getApplication())}"
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call to
     * the user, so no call permission is needed; a number of 12345 becomes the URI tel:12345.
     */
    fun callPhone(phoneNum:String){
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.setData(data)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No dialer is installed; nothing is opened.
        }

    }
}
