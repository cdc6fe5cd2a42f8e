/*
 * Checks that the payment password was entered and that both entries match, then sends both
 * entries with the "code" intent extra to SocialViewModel.setPayPwd. The reply comes back through
 * a MutableLiveData created for that submit and observed by this activity. The activity hides
 * loading on any reply and closes only when the response code is 200.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import com.syvara.core.app.net.base.BaseResponse
import kotlinx.android.synthetic.main.activity_set_pay_password.*

/**
 * 设置支付密码页面
 */
class SetPayPasswordActivity : SkinBaseActivity() {
    // Read from the "code" intent extra in initView. setPayPassword force-unwraps it, so
    // submitting without this extra throws.
    private var code: String? = null

    /**
     * 数据层
     */
    private val socialViewModel: SocialViewModel by lazy {
        // Built on first access through SocialViewModelFactory, and scoped to this activity by
        // ViewModelProvider.
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        this.code = intent.getStringExtra("code")
        img_back.setOnClickListener { finish() }
        tv_complete.setOnClickListener {
            // The empty check runs first, so two empty fields show the missing-password prompt,
            // not the mismatch prompt.
            if (edt_password.textTrim.isEmpty()) {
                Toast.makeText(this@SetPayPasswordActivity, "请输入密码", Toast.LENGTH_SHORT).show()
            } else {
                // Plain string equality: "1234" against "1243" shows the mismatch toast and sends
                // nothing.
                if (edt_password.textTrim != edt_again.textTrim) {
                    Toast.makeText(this@SetPayPasswordActivity, "两次输入密码不一致", Toast.LENGTH_SHORT).show()
                } else {
                    setPayPassword()
                }
            }
        }
    }

    /**
     * 设置支付密码
     */
    private fun setPayPassword() {
        // A new LiveData is made for each submit and tied to this activity's lifecycle. A reply
        // whose code is not 200 hides loading but leaves the page open with no message.
        val data = MutableLiveData<BaseResponse<Any>>()
        data.observe(this) {
            hideLoading()
            if (it == null) {
                return@observe
            }
            if (it.code == 200) {
                Toast.makeText(this@SetPayPasswordActivity, "操作成功", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        showLoading("请稍等...")
        val password = edt_password.textTrim
        val again = edt_again.textTrim
        socialViewModel.setPayPwd(password, again, code!!, data)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_pay_password
    }
}
