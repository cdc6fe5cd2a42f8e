/*
 * Shows the splash screen and, after one second, routes the user by whether a UserCacheInfo entity
 * is cached in SharedInfo: MainActivity if it is, LoginActivity if not. While the splash shows,
 * two RunViewModel instances each request a URL and store it in SharedInfo under its own key. If
 * the launch intent carried a data URI, the splash stays open after MainActivity starts. It hands
 * the URI to SealQrCodeUISelector and closes only once that handling reports success.
 */
package co.alvinor.www.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.model.Resource
import co.alvinor.www.model.Status
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.login.activity.LoginActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.qrcode.SealQrCodeUISelector
import co.alvinor.www.ui.BaseActivity
import com.syvara.core.utils.GLog

class SplashActivity : BaseActivity() {

    private var intentUri: Uri? = null
    private val runViewModel: RunViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java)
    }
    // A second instance, so the privacy URL arrives in its own result and not under the agreement's key.
    private val personalViewModel: RunViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory()).get("personalInformation", RunViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this activity is not the task root and the intent is a launcher MAIN intent, it
        // finishes at once. The existing activities of the task then stay in front and the splash
        // flow does not run again.
        if (!isTaskRoot) {
            val mainIntent = intent
            val action = mainIntent.action
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        setContentView(R.layout.activity_splash)
        // This is read before routing. A non-null URI makes goToMain leave the closing of the
        // splash to goWithUri.
        intentUri = intent?.data
        // 保存用户协议 url
        saveUserAgreementUrl()
        // 保存个人信息收集 url
        savePersonalInformationUrl()
        initViewModel()
    }

    private fun initViewModel() {
        val llSplash: View = findViewById(R.id.ll_splash)
        // Routing waits 1000 ms on the view's queue. A URL result that arrives after this activity
        // is destroyed no longer reaches its lifecycle-bound observer, so that URL is not saved.
        llSplash.postDelayed({
            GLog.i(
                "LMJB",
                "判断本地是否存储用户信息 (SharedInfo.getInstance().getEntity(UserCacheInfo.class)!=null)：${
                    SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) != null
                }"
            )
            // 判断是否存在用户登录信息 ， 存在则自动登陆进入主页， 否则进入登录页面
            if (SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) != null) {
                goToMain()
            } else {
                goToLogin()
            }
        }, 1000)
    }

    /**
     * 用户协议
     */
    fun saveUserAgreementUrl() {
        // The URL is saved only when the response has data, code 200 and a non-null url. In every
        // other case the previously stored value is left as it was.
        runViewModel.forwardDataResult.observe(this) {
            if (it?.data != null) {
                if (it.code == 200) {
                    GLog.i("LMJB", "获取webview接口数据 data ：${it.data}")
                    if (it.data?.url != null) {
                        SharedInfo.getInstance().saveValue("user_agreement_url", it.data.url)
                    }
                }
            }
        }
        runViewModel.forwardResult("userAgreement")
    }

    /**
     *  个人信息收集
     */
    fun savePersonalInformationUrl() {
        personalViewModel.forwardDataResult.observe(this) {
            if (it?.data != null) {
                if (it.code == 200) {
                    GLog.i("LMJB", "获取webview接口数据 data ：${it.data}")
                    if (it.data?.url != null) {
                        SharedInfo.getInstance().saveValue("personal_information_url", it.data.url)
                    }
                }
            }
        }
        personalViewModel.forwardResult("personalInformation")
    }

    private fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // MainActivity is started first so it sits beneath the splash. The splash itself stays
        // open until goWithUri gets a SUCCESS status.
        if (intentUri != null) {
            // 带参跳转
            goWithUri()
        } else {
            finish()
        }
    }

    private fun goToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun goWithUri() {
        val uri = intentUri.toString()
        val result = SealQrCodeUISelector(this).handleUri(uri)
        // An anonymous object lets the observer remove itself through this. It detaches on the
        // first status that is not LOADING. An ERROR therefore leaves the splash open with no
        // further updates, and only SUCCESS finishes it.
        result.observe(this@SplashActivity, object : Observer<Resource<String>> {
            override fun onChanged(value: Resource<String>) {
                if (value.status != Status.LOADING) {
                    result.removeObserver(this)
                }
                if (value.status == Status.SUCCESS) {
                    finish()
                }
            }
        })
    }
}
