/*
 * Sends a verification code to the cached user's phone number and forwards the code the user types
 * to SetPayPasswordActivity. Tapping the get-code view shows a loading indicator and asks
 * LoginViewModel to send the code. The observer registered in initViewModel then hides the
 * indicator and reacts to the result code. The cached phone number is read once, lazily, and is
 * used for both the hint text and the send request.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.login.LoginViewModel
import co.alvinor.www.moudle.login.LoginViewModelFactory
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.widget.view.CountDownTextView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.weight.ClearEditText
import org.jetbrains.anko.startActivity

class SocialPhoneActivity :SkinBaseActivity(){
    //登录viewModel
    private val loginViewModel by lazy {
        // Created through LoginViewModelFactory and scoped to this activity, so every access
        // returns the same instance that the observer is attached to.
        ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }

    //用户基本信息
    private val userCacheInfo by lazy {
        // Loaded from SharedInfo on first use, which is the hint text in initView; doGetValidCode
        // later reuses the same object.
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_phone_tips).text="请使用${userCacheInfo.phoneNumber}号码接收验证码"

        /**
         * 返回
         */
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<CountDownTextView>(R.id.tvGetCode).setOnClickListener { doGetValidCode() }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            // Passes the trimmed input under the key "code" and finishes this screen, so going
            // back from the next screen skips this one.
            this@SocialPhoneActivity.startActivity<SetPayPasswordActivity>("code" to findViewById<ClearEditText>(R.id.edt_code).textTrim)
            this@SocialPhoneActivity.finish()
        }
      initViewModel()
    }



    private fun initViewModel() {
        /**
         * 发送验证码
         */
        loginViewModel.sendCodeResult.observe(this, Observer<BaseResponse<Any>> { apiResponse ->
            hideLoading()
            if (apiResponse == null)
                return@Observer
            when {
                // Only 200 starts the countdown, and 1000 * 60L gives 60000 as its length. 2010
                // shows a "user does not exist" toast, and any other code only hides the loading
                // indicator.
                apiResponse.code == 200 -> findViewById<CountDownTextView>(R.id.tvGetCode).startCountDown("剩余", "重新获取", 1000 * 60L)
                apiResponse.code == 2010 -> {
                    val toast = Toast.makeText(this,"用户不存在",Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        })
    }

    /**
     * 获取验证码
     */
    private fun doGetValidCode() {
        showLoading("请稍后...")
        loginViewModel.sendCode(userCacheInfo.phoneNumber)
    }

    override fun getLayoutId()= R.layout.activity_social_phone
}
