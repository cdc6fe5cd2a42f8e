/*
 * Runs a phone-number screen in one of two modes chosen by the "from" intent extra: plain
 * registration, or binding a phone to a third-party account that arrives with openId, userName and
 * headUrl extras. initView reads the extras, fills the header, wires the listeners and then
 * subscribes to three LiveData results of LoginViewModel. The code button calls sendCode and the
 * next button calls register or bindPhone. A result with code 200 saves the user to UserCache and
 * SharedInfo, opens MainActivity through toMain and starts the IM connection.
 */
package co.alvinor.www.moudle.login.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.common.ResultCallback
import co.alvinor.www.extension.isPhoneNumber
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.im.IMManager
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.login.LoginViewModel
import co.alvinor.www.moudle.login.LoginViewModelFactory
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.SealApp
import co.alvinor.www.sp.UserCache
import co.alvinor.www.ui.activity.MainActivity
import co.alvinor.www.ui.activity.WebViewActivity

import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event

import kotlinx.android.synthetic.main.activity_registered.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * <p>注册</p>
 */
class RegisteredActivity : SkinBaseActivity() {
    private var form: String? = null
    /**
     * Both branches of initView assign this, so the click handlers that read it run after it is
     * set.
     */
    private lateinit var openId: String
    var openName: String? = null
    var openHeadUrl: String? = null
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }
    val userCache by lazy {
        UserCache(SealApp.getApplication())
    }
    private val imManager by lazy {
        IMManager.getInstance()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The value is compared with "third_login" here and with "registered" in the click
        // handlers, which match the companion constants.
        form = intent.getStringExtra("from")
        when {
            // Any value other than "third_login", null included, takes the registration layout,
            // but only "registered" makes the next button call register. Other values, null
            // included, reach bindPhone with an empty openId.
            form != "third_login" -> {
                var phone: String? = ""
                try {
                    // getStringExtra returns null when the extra is absent, so phone may end up
                    // null despite its "" default.
                    phone = this.intent.getStringExtra("phone")
                } catch (e: Exception) {
                }
                etPhone.editText.setText(phone)

                // Focus jumps to the code field only when a phone number came prefilled.
                if (phone != null && phone.isNotEmpty()) {
                    showInputKeyboard(etValidCode.editText)
                }
                tv_title.text = "用户注册"
                openId = ""
            }
            else -> {
                tv_title.text = "手机号码绑定"
                openId = intent.getStringExtra("openId")
                openName = intent.getStringExtra("userName")
                openHeadUrl = intent.getStringExtra("headUrl")
                img_user_head.visibility = View.VISIBLE
                tv_username.visibility = View.VISIBLE
                Glide.with(this).load(openHeadUrl).into(img_user_head)
                tv_username.text = openName
            }
        }
        img_back.setOnClickListener { finish() }
        // Each edit in either field recomputes the button states through resetBtnState.
        etPhone.editText.onTextChanged { resetBtnState() }
        etValidCode.editText.onTextChanged { resetBtnState() }
        tvGetCode.setOnClickListener {
            // The number is checked here before the request is made, and doGetValidCode checks it
            // again.
            if (etPhone.editText.isPhoneNumber()) {
                doGetValidCode()
            } else {
                Toast.makeText(this@RegisteredActivity, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            }
        }
        btnNext.setOnClickListener {
            if (form == "registered") {
                showLoading("请稍后...")
                // The bindPhone branch shows no loader, yet its observer still calls hideLoading.
                loginViewModel.register(etPhone.text, etValidCode.text)
            } else {
                loginViewModel.bindPhone(openId, etPhone.text, etValidCode.text)
            }
        }

        tv_agreement.setOnClickListener {
            // An empty URL is passed when no agreement URL is stored in SharedInfo.
            startActivity<WebViewActivity>("url" to SharedInfo.getInstance().getValue("user_agreement_url", ""))
        }
        tv_privacy.setOnClickListener {
            startActivity<WebViewActivity>("url" to SharedInfo.getInstance().getValue("personal_information_url", ""))
        }
        subscribeUI() //订阅其他事件
    }

    private fun subscribeUI() {
        // 手机号绑定
        loginViewModel.bindPhoneResult.observe(this, Observer {
            hideLoading()
            // A null result stops here, after the loader has already been hidden.
            it ?: return@Observer
            // 注册或绑定成功
            if (it.code == 200) {
                val data = it.data
                //保存登录信息
                userCache.saveUserCache(it.data)
                SharedInfo.getInstance().saveEntity(it.data)
                // toMain finishes the activity, but this observer keeps running, so the IM
                // connection and toast below still go ahead; their callbacks ignore the outcome.
                toMain(data.id)
                imManager.connectIM(data.cloudToken, true, object : ResultCallback<String> {
                    override fun onSuccess(s: String?) {}
                    override fun onFail(errorCode: Int) {}
                })
                Toast.makeText(this@RegisteredActivity, "操作成功", Toast.LENGTH_SHORT).show()
            }
        })
        // 注册
        loginViewModel.registerResult.observe(this, Observer {
            hideLoading()
            it ?: return@Observer
            // 注册或绑定成功
            if (it.code == 200) {
                // The loader is shown again on success, right before toMain finishes the screen.
                showLoading("请稍等...")
                val data = it.data
                //保存登录信息
                userCache.saveUserCache(it.data)
                SharedInfo.getInstance().saveEntity(it.data)
                toMain(data.id)
                imManager.connectIM(data.cloudToken, true, object : ResultCallback<String> {
                    override fun onSuccess(s: String?) {}
                    override fun onFail(errorCode: Int) {}
                })
                Toast.makeText(this@RegisteredActivity, "注册成功", Toast.LENGTH_SHORT).show()
            }
        })
        // 验证码
        loginViewModel.sendCodeResult.observe(this, Observer {
            hideLoading()
            it ?: return@Observer

            // 验证码成功
            if (it.code == 200) {
                tvGetCode.setTextColor(resources.getColor(R.color.skinColorAccent))
                tvGetCode.setBackgroundResource(R.drawable.round_light_gray)
                // The countdown runs for 60 * 1000 = 60000 ms, that is 60 seconds.
                tvGetCode.startCountDown("剩余", "重新获取", 60 * 1000)
            }
        })
    }

    override fun isInitUserInfo() = false

    override fun getLayoutId() = R.layout.activity_registered
    /**
     * 重置状态
     * */
    private fun resetBtnState() {
        // The code button stays disabled while a countdown is running, which stops a second
        // request within the 60 seconds.
        tvGetCode.isEnabled = !tvGetCode.isCountDown()
        // For example, a valid phone with an empty code field leaves next disabled, and typing one
        // digit enables it.
        btnNext.isEnabled = etPhone.editText.isPhoneNumber() && !etValidCode.editText.text.isNullOrEmpty()
    }

    /**
     * 获取验证码
     */
    private fun doGetValidCode() {
        if (!etPhone.editText.isPhoneNumber()) {
            toast("请输入正确的手机号")
            return
        }
        // 显示加载中
        showLoading("请稍后...")
        when (form) {
            "registered" -> {
                // Registration passes "2" as the second argument, and every other mode uses
                // sendCode's default.
                loginViewModel.sendCode(etPhone.text, "2")
            }
            else -> loginViewModel.sendCode(etPhone.text)
        }
    }


    private fun toMain(userId: String) {
        startActivity<MainActivity>("userId" to userId)
        // Posts an Event tagged REGISTERED with the value 6 on the default RxBus before this
        // screen closes.
        RxBus.getDefault().post(Event(REGISTERED, 6))
        finish()
    }

    companion object {
        const val REGISTERED = "registered"
        const val THIRD_LOGIN = "third_login"
    }
}
