/*
 * Runs the login screen, which offers phone plus SMS code, phone plus password, or sign-in through
 * WeChat, QQ or Weibo. The code and password paths call register or loginPw on loginViewModel.
 * Each third-party path first collects the provider's user id, nickname and avatar into the open*
 * fields and SharedInfo, then calls loginOpenId. The LiveData observers set up in subscribeUI
 * handle every result: on code 200 they connect IM, cache the user and open MainActivity. Weibo
 * profile data arrives over RxBus, and QQ and Weibo SDK results are forwarded from
 * onActivityResult.
 */
package co.alvinor.www.moudle.login.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.extension.isPhoneNumber
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.extension.textTrim
import co.alvinor.www.im.IMManager
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface
import co.alvinor.www.moudle.login.LoginViewModel
import co.alvinor.www.moudle.login.LoginViewModelFactory
import co.alvinor.www.moudle.login.date.WeChatUserVO
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.sp.UserCache
import co.alvinor.www.ui.activity.MainActivity
import co.alvinor.www.ui.activity.WebViewActivity
import co.alvinor.www.utils.ToastUtils
import co.alvinor.www.wxapi.WeChatVO
import co.alvinor.www.wxapi.WeiBoVO

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.tencent.connect.UserInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.json.JSONException
import org.json.JSONObject

/**
 * describe: 登录界面
 *
 */
class LoginActivity : SkinBaseActivity() {

    /**
     * Built lazily, so the handler that authorize uses in regToWB is the same one that receives
     * authorizeCallBack in onActivityResult.
     */
    private val mSsoHandler by lazy {
        SsoHandler(this)
    }  //微博认证api

    //UserCache
    val userCache by lazy { UserCache(SealApp.getApplication()) }

    //IMManager
    private val imManager by lazy { IMManager.getInstance() }

    //登录注册viewModel
    internal val loginViewModel by lazy {
        // Scoped to this activity, so the observers in subscribeUI and the calls from login,
        // doGetValidCode and the three provider paths all use one LoginViewModel instance.
        ViewModelProvider(this, LoginViewModelFactory())[LoginViewModel::class.java]
    }

    // IWXAPI 是第三方app和微信通信的openapi接口
    private val api by lazy { WXAPIFactory.createWXAPI(this, WX_APP_KEY, true) }

    //Tencent实例
    internal val mTencent by lazy {
        // Also holds the QQ openid and access token that loginListener sets before it asks for the
        // user's profile.
        Tencent.createInstance(QQ_APP_ID, applicationContext)
    }

    //是否显示密码
    var isLook = false

    //登录类型 1 验证码登录 其他 账号密码登录
    var type: Int = 1

    /**
     * Overwritten by the WeChat, QQ or Weibo callback right before its loginOpenId call, and stays
     * "0" until one of them runs.
     */
    var regType = "0" //注册类型 4微信 6QQ 7微博

    /**
     * openid, openName and openHeadUrl hold whatever the most recent provider callback wrote. The
     * 30101 branch of the loginOpenId observer reads them to prefill RegisteredActivity.
     */
    var openid = ""

    /**
     * Only the QQ path assigns this, from the "expires_in" field of the login response.
     */
    var expires_in: String? = null
    var openName: String? = null
    var openHeadUrl: String? = null

    /**
     * Every edit to the phone, code or password field re-evaluates the button states. The four
     * init calls at the end lay out the fields for type, then attach the observers, the bus
     * subscriptions and the first-run dialog.
     */
    override fun initView(savedInstanceState: Bundle?) {

        etPhone.editText.onTextChanged { resetBtnState() }

        etValidCode.editText.onTextChanged { resetBtnState() }

        etPassWord.editText.onTextChanged { resetBtnState() }

        // Each tap flips between plain text and masked input and swaps the eye icon to match.
        imgLook.setOnClickListener {
            isLook = !isLook
            if (isLook) {
                imgLook.setImageResource(R.drawable.open_eye)
                etPassWord.editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                imgLook.setImageResource(R.drawable.close_eye)
                etPassWord.editText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        ll_wechat.setOnClickListener { regToWx() }

        ll_qq.setOnClickListener { regToQQ() }

        ll_wb.setOnClickListener { regToWB() }

        // The phone format is checked here for the toast, and doGetValidCode checks it again
        // before sending.
        tvGetCode.setOnClickListener {
            if (etPhone.editText.isPhoneNumber()) {
                doGetValidCode()
            } else {
                toast("请输入正确的手机号")
            }
        }

        btnLogin.setOnClickListener { login() }

        user_agreement.setOnClickListener {
            // The URL is read from SharedInfo at click time, with an empty string as the default.
            startActivity<WebViewActivity>(Pair("url", SharedInfo.getInstance().getValue("user_agreement_url", "")))
        }

        privacy_policy.setOnClickListener {
            startActivity<WebViewActivity>(Pair("url", SharedInfo.getInstance().getValue("personal_information_url", "")))
        }

        initType()

        subscribeUI()

        initRxBus()

        initTips()
    }

    private fun initTips() {
        // The cast throws if the stored value is not a Boolean, and that case counts as false, so
        // the dialog is still shown.
        val isFirst: Boolean = try {
            SharedInfo.getInstance().getValue("firstTime", false) as Boolean
        } catch (e: Exception) {
            false
        }

        if (!isFirst) {
            // Both URLs are read once when the dialog is built, so later changes in SharedInfo do
            // not reach its buttons.
            val personalInformationUrl = SharedInfo.getInstance().getValue("personal_information_url", "")
            val userAgreementUrl = SharedInfo.getInstance().getValue("user_agreement_url", "")
            DialogUtil.showFirstTime(this, object : WarmUpCallBackInterface {
                override fun rightClick() {
                    startActivity<WebViewActivity>(Pair("url", personalInformationUrl))
                }

                override fun leftClick() {
                    startActivity<WebViewActivity>(Pair("url", userAgreementUrl))
                }
            })
        }

    }

    /**
     * 网络服务数据刷新
     */
    private fun subscribeUI() {
        // Resets the JPushAlias flag to false every time this screen subscribes.
        SharedInfo.getInstance().saveValue("JPushAlias", false)
        // One observer serves both registerResult and loginResult, since both carry a
        // BaseResponse<UserCacheInfo>. A non-200 code only hides the loading indicator.
        val loginObserver = Observer<BaseResponse<UserCacheInfo>> {
            hideLoading()
            it ?: return@Observer
            if (it.code == 200) {
                val userCacheInfo = it.data
                imManager.connectIM(userCacheInfo.cloudToken, true, null)
                userCache.saveUserCache(userCacheInfo)
                SharedInfo.getInstance().saveEntity(it.data)
                // toMain finishes this activity, so it runs after the user data has been saved.
                toMain(userCacheInfo.id)
                toast("登录成功")
            }
        }
        loginViewModel.registerResult.observe(this, loginObserver)
        loginViewModel.loginResult.observe(this, loginObserver)

        loginViewModel.sendCodeResult.observe(this, Observer {
            hideLoading()
            it ?: return@Observer
            // On code 200 the button turns to the accent color and starts a 60000 ms countdown,
            // which is 60 seconds.
            if (it.code == 200) {//获取验证码完成
                tvGetCode.setTextColor(resources.getColor(R.color.skinColorAccent))
                tvGetCode.setBackgroundResource(R.drawable.round_light_gray)
                tvGetCode.startCountDown("剩余", "重新获取", 60000)
            } else if (it.code == 2010) {
                DialogUtil.showGeneral(this, "该手机号尚未注册\n是否去注册？", object : ConfirmCallBackInterface {
                    override fun confirm() {
                        startActivity<RegisteredActivity>(Pair("from", "registered"), Pair("phone", etPhone.editText.textTrim()))
                    }
                })
            }
        })

        loginViewModel.loginOpenIdResult.observe(this, Observer {
            hideLoading()
            it ?: return@Observer
            if (it.code == 200) {
                // Only this observer guards against a 200 response that carries no data.
                if (it.data == null) {
                    ToastUtils.showToast("服务器异常")
                    return@Observer
                }

                val userCacheInfo = it.data
                imManager.connectIM(userCacheInfo.cloudToken, true, null)
                userCache.saveUserCache(userCacheInfo)
                SharedInfo.getInstance().saveEntity(it.data)
                toMain(userCacheInfo.id)
                toast("登录成功")
            } else if (it.code == 30101) {
                startActivity<RegisteredActivity>(
                        "from" to "third_login",
                        "openId" to openid,
                        "userName" to openName,
                        "headUrl" to openHeadUrl)
            }
        })

    }

    /**
     * finish() removes the login screen, so going back from MainActivity does not return here.
     */
    private fun toMain(userId: String) {
        startActivity<MainActivity>(Pair("userId", userId))
        finish()
    }

    /**
     * 登录
     */
    private fun login() {
        // In code mode, login goes through register with the phone and code, so both actions share
        // registerResult and the shared observer.
        if (type == 1) {//验证码登录
            showLoading("登录中...")
            loginViewModel.register(etPhone.text, etValidCode.text)
        } else {//密码登录
            showLoading("登录中...")
            loginViewModel.loginPw(etPhone.text, etPassWord.text)
        }

    }

    /**
     * 相关类型初始化
     */
    private fun initType() {
        // The code-mode fields use INVISIBLE and keep their space in the layout, but ll_code_login
        // switches to GONE in password mode.
        if (type == 1) {//验证码登录
            ll_code_login.visibility = View.VISIBLE
            tv_verification.visibility = View.VISIBLE
            etValidCode.visibility = View.VISIBLE
            tvGetCode.visibility = View.VISIBLE
            tv_password.visibility = View.INVISIBLE
            etPassWord.visibility = View.INVISIBLE
            imgLook.visibility = View.INVISIBLE
        } else {//密码登录
            ll_code_login.visibility = View.GONE
            tv_verification.visibility = View.INVISIBLE
            etValidCode.visibility = View.INVISIBLE
            tvGetCode.visibility = View.INVISIBLE
            tv_password.visibility = View.VISIBLE
            etPassWord.visibility = View.VISIBLE
            imgLook.visibility = View.VISIBLE
        }

    }

    /**
     * 按钮状态的设置
     */
    private fun resetBtnState() {
        if (type == 1) {
            // The code button stays disabled while isCountDown is true.
            tvGetCode.isEnabled = !tvGetCode.isCountDown
            // The login button needs a valid phone and a non-empty code. For example, a valid
            // phone with an empty code field leaves it disabled.
            btnLogin.isEnabled = etPhone.editText.isPhoneNumber() && !etValidCode.editText.text.isNullOrEmpty()
        } else {
            btnLogin.isEnabled = etPhone.editText.isPhoneNumber() && !etPassWord.editText.text.isNullOrEmpty()
        }

    }


    /**
     * 注册微博
     */
    private fun regToWB() {
        // The result comes back through onActivityResult into SelfWbAuthListener.
        mSsoHandler.authorize(SelfWbAuthListener())
    }

    private lateinit var mAccessToken: Oauth2AccessToken   //微博令牌实体类


    /**
     * 绑定微博回调相关类
     */
    class SelfWbAuthListener : WbAuthListener {
        /**
         * Uses the token and uid to fetch the Weibo profile and parses it into WeiBoVO. This class
         * holds no activity reference, so it posts the profile on RxBus and the subscriber in
         * initRxBus finishes the login.
         */
        override fun onSuccess(oauth2AccessToken: Oauth2AccessToken) {
            //绑定成功
            OkGo.get<String>("https://api.weibo.com/2/users/show.json?access_token=${oauth2AccessToken.token}&uid=${oauth2AccessToken.uid}")
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                            val gson = Gson()
                            val vo = gson.fromJson(response!!.body(), WeiBoVO::class.java)
                            RxBus.getDefault().post(vo)
                        }
                    })
        }

        override fun cancel() {
            ToastUtils.showToast("取消登录")
        }

        override fun onFailure(wbConnectErrorMessage: WbConnectErrorMessage) {
            ToastUtils.showToast("登录失败")
        }
    }

    /**
     * 订阅微博用户信息与注册完成事件
     */
    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // Each subscribe result goes to the base class's subscription method.
        subscription(
                RxBus.getDefault().toObservable(WeiBoVO::class.java).subscribe {
                    regType = "7"
                    // Weibo gender "m" maps to "1"; any other value, including a missing one, maps
                    // to "2".
                    val gender = if (it.gender == "m") "1" else "2"
                    openid = it.idstr
                    openName = it.screen_name
                    openHeadUrl = it.profile_image_url
                    // The WeChat and QQ paths write the same four SharedInfo keys.
                    SharedInfo.getInstance().saveValue("from", "third_login")
                    SharedInfo.getInstance().saveValue("openId", openid)
                    SharedInfo.getInstance().saveValue("userName", openName)
                    SharedInfo.getInstance().saveValue("headUrl", openHeadUrl)
                    loginViewModel.loginOpenId(regType.toString(), it.idstr, null, it.screen_name, gender, it.profile_image_url)
                }
        )

        subscription(
                RxBus.getDefault().toObservable(Event::class.java).subscribe {
                    // Only an Event named "registered" with code 6 closes this screen.
                    if (it.name == "registered" && it.code == 6) {
                        finish()
                    }
                }
        )
    }


    /**
     * 注册qq
     */
    private fun regToQQ() {
        // Asks for the get_user_info scope. The SDK result is replayed into loginListener from
        // onActivityResult.
        mTencent.login(this, "get_user_info", loginListener)
    }

    /**
     * 用户登录回调
     */
    private val loginListener: IUiListener = object : IUiListener {


        override fun onComplete(o: Any) {
            // org.json's optString does not throw when openid is missing, but the getString calls
            // below throw JSONException for a missing token or expiry, which the catch turns into
            // a failure toast.
            openid = (o as JSONObject).optString("openid")
            regType = "6"

            try {
                val accessToken = o.getString("access_token")
                expires_in = o.getString("expires_in")

                // Setting openid and token on mTencent first lets qqToken carry them into the
                // UserInfo request.
                mTencent.openId = openid
                mTencent.setAccessToken(accessToken, expires_in)
                val qqToken = mTencent.qqToken

                UserInfo(SealApp.getApplication(), qqToken).getUserInfo(object : IUiListener {
                    override fun onComplete(response: Any?) {
                        val jsonObject = response as JSONObject
                        val nickName = jsonObject.getString("nickname")
                        val headUrl = jsonObject.getString("figureurl_2")
                        // QQ gender "男" maps to "1" and every other value to "0", unlike the Weibo
                        // mapping to "1" or "2".
                        val gender = if (jsonObject.getString("gender") == "男") "1" else "0"
                        openName = nickName
                        openHeadUrl = headUrl

                        SharedInfo.getInstance().saveValue("from", "third_login")
                        SharedInfo.getInstance().saveValue("openId", openid)
                        SharedInfo.getInstance().saveValue("userName", openName)
                        SharedInfo.getInstance().saveValue("headUrl", openHeadUrl)

                        loginViewModel.loginOpenId(regType, openid, null, nickName, gender, headUrl)
                    }

                    override fun onCancel() {

                    }

                    override fun onError(p0: UiError?) {

                    }
                })

            } catch (e: JSONException) {
                ToastUtils.showToast("登录失败")
                e.printStackTrace()
            }

        }

        override fun onError(uiError: UiError) {
            ToastUtils.showToast("登录失败")
        }

        override fun onCancel() {
            ToastUtils.showToast("取消登录")
        }
    }

    /**
     * 注册微信
     */
    private fun regToWx() {
        // Registers the app id, then sends the auth request. The authorization code returns to
        // this activity in onNewIntent as the "code" extra.
        api.registerApp(WX_APP_KEY)
        // send oauth request
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "lmjb"
        api.sendReq(req)


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // 登录回调（QQ）
        if (requestCode == 11101) {
            // Replays the QQ result into loginListener, so its onComplete runs from here.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        }

        //登录回调（微博）
        mSsoHandler.authorizeCallBack(requestCode, resultCode, data)

        // The base class receives every result after the QQ and Weibo handlers.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 获取验证码
     */
    private fun doGetValidCode() {
        // Checked again here so a bad number never reaches sendCode, whoever the caller is.
        if (!etPhone.editText.isPhoneNumber()) {
            toast("请输入正确的手机号")
            return
        }
        showLoading("请稍后...")
        loginViewModel.sendCode(etPhone.text, "1")
    }

    /**
     * 从微信回调中获取 code，然后请求授权
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        try {
            // An intent without a "code" extra gives null and is ignored.
            val code = intent.getStringExtra("code")
            code?.let { getWeChatOpenId(it) }
        } catch (e: Exception) {

        }
    }

    /**
     * 获取微信openId
     */
    private fun getWeChatOpenId(code: String) {
        showLoading("加载中...")
        // Two chained requests: the code is exchanged for access_token, openid and unionid, then
        // the profile is fetched with that token and openid. onFinish hides the loading indicator
        // for the first request whether it succeeds or fails.
        OkGo.get<String>("https://api.weixin.qq.com/sns/oauth2/access_token?appid=$WX_APP_KEY&secret=$WX_APP_SECRET&code=$code&grant_type=authorization_code")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                        // Hidden before the profile request starts, so no loading indicator shows
                        // during the second call.
                        hideLoading()
                        val gson = Gson()
                        val weChatData = gson.fromJson(response!!.body(), WeChatVO::class.java)
                        openid = weChatData.openid
                        val url = "https://api.weixin.qq.com/sns/userinfo?access_token=${weChatData.access_token}&openid=${weChatData.openid}"
                        OkGo.get<String>(url)
                                .execute(object : StringCallback() {
                                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                                        val gsonWeChat = Gson()
                                        val data = gsonWeChat.fromJson(response!!.body(), WeChatUserVO::class.java)
                                        regType = "4"
                                        openName = data.nickname
                                        openHeadUrl = data.headimgurl
                                        SharedInfo.getInstance().saveValue("from", "third_login")
                                        SharedInfo.getInstance().saveValue("openId", openid)
                                        SharedInfo.getInstance().saveValue("userName", openName)
                                        SharedInfo.getInstance().saveValue("headUrl", openHeadUrl)

                                        // Only WeChat passes a unionid; the QQ and Weibo paths
                                        // pass null. The numeric sex is sent as a string.
                                        loginViewModel.loginOpenId(regType.toString(), weChatData.openid, weChatData.unionid, data.nickname, data.sex.toString(), data.headimgurl)
                                    }
                                })
                    }

                    override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                        super.onError(response)
                        hideLoading()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        hideLoading()
                    }
                })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun isInitUserInfo(): Boolean {
        return false
    }

    /**
     * These keys feed WXAPIFactory and registerApp, the WeChat token URL, and
     * Tencent.createInstance.
     */
    companion object {
        //微信开放平台 AppID
        private const val WX_APP_KEY = "YOUR_WX_APP_ID"

        //微信开放平台 AppSecret
        private const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"

        //QQ互联 AppID
        private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
    }
}
