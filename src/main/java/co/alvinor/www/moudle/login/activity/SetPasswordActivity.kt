/*
 * Runs a password-reset screen. Edits in the phone, code and password fields re-check which
 * buttons are enabled. The get-code button asks LoginViewModel to send a code, and the next button
 * submits all three fields. Results come back through two LiveData observers: a successful send
 * starts the countdown, and a successful reset opens LoginActivity and closes this screen.
 */
package co.alvinor.www.moudle.login.activity

import android.os.Bundle
import android.text.InputFilter
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.extension.PasswordTextFilter
import co.alvinor.www.extension.isPhoneNumber
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.login.LoginViewModel
import co.alvinor.www.moudle.login.LoginViewModelFactory
import co.alvinor.www.ui.activity.WebViewActivity
import kotlinx.android.synthetic.main.activity_set_password.*
import org.jetbrains.anko.startActivity

class SetPasswordActivity : SkinBaseActivity() {
    /**
     * Created on first access, which is in subscribeUI, through LoginViewModelFactory.
     * ViewModelProvider scoped to this activity returns the same instance after configuration
     * changes.
     */
    private val loginViewModel: LoginViewModel by lazy {
        ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        initListener()
        subscribeUI()
    }

    private fun subscribeUI() {

        // Null results are ignored. Code 200 passes 60000 to tvGetCode's countdown, 2010 shows a
        // user-not-found toast, and any other code is dropped silently.
        loginViewModel.sendCodeResult.observe(this, Observer { response ->
            if (response == null) {
                return@Observer
            }
            if (response.code == 200) {
                tvGetCode.startCountDown("剩余", "重新获取", 60000)
            } else if (response.code == 2010) {
                Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show()
            }
        })

        // hideLoading runs before the null check, so the dialog from retPassword is dismissed on
        // every emission. Null and non-200 results leave the user on this screen.
        loginViewModel.setPasswordResult.observe(this, Observer { response ->
            hideLoading()
            if (response == null) {
                return@Observer
            }
            if (response.code == 200) {
                startActivity<LoginActivity>()
                finish()
                Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun initListener() {

        img_back.setOnClickListener {
            finish()
        }

        etPhone.editText.onTextChanged { resetBtnState() }
        etValidCode.editText.onTextChanged { resetBtnState() }
        etPassword.editText.onTextChanged { resetBtnState() }


        tvGetCode.setOnClickListener {
            if (etPhone.editText.isPhoneNumber()) {
                doGetValidCode()
            } else {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            }
        }


        btnNext.setOnClickListener {
            retPassword()
        }

        etPassword.editText.filters = arrayOf<InputFilter>(PasswordTextFilter())


        tv_agreement.setOnClickListener {
            startActivity<WebViewActivity>(
                    "url" to "https://app.example/user-agreement.html"
            )
        }

        tv_privacy.setOnClickListener {
            startActivity<WebViewActivity>(
                    "url" to "https://app.example/personal-information.html"
            )
        }
    }

    private fun retPassword() {
        showLoading("请稍等...")
        loginViewModel.setPassword(etPhone.text, etValidCode.text, etPassword.text)
    }

    /**
     * Runs on each edit of any of the three fields. Next needs a valid phone, a non-empty code and
     * a password of at least 6 characters; a 5-character password keeps it disabled. tvGetCode
     * stays disabled while its countdown runs.
     */
    private fun resetBtnState() {
        tvGetCode.isEnabled = !tvGetCode.isCountDown()
        btnNext.isEnabled = etPhone.editText.isPhoneNumber() && !etValidCode.editText.text.isNullOrEmpty()
                && etPassword.editText.text.toString().length >= 6
    }

    /**
     * Checks the phone again before sending, so sendCode only gets input that passed
     * isPhoneNumber, and the trimmed text is sent.
     */
    private fun doGetValidCode() {
        if (!etPhone.editText.isPhoneNumber()) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        loginViewModel.sendCode(etPhone.editText.textTrim())

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_password
    }

}
