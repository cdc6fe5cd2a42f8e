/*
 * Runs the tipping screen for a post: the user picks a preset or typed amount and a channel
 * (balance, WeChat or Alipay), then pays. The amount and payChannel fields are set by the UI
 * listeners and read by inputPassword. A balance payment asks for a password through PayPassDialog
 * and calls socialViewModel.reward with a LiveData observed on the spot. WeChat and Alipay first
 * request a server order, and the observers in initViewModel hand that order to the SDK. Alipay
 * reports back through the handler, WeChat through an RxBus event, and each success path ends in
 * payComplete.
 */
package co.alvinor.www.moudle.social.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.UniteAlipay
import co.alvinor.www.moudle.social.date.UniteWeChat
import co.alvinor.www.moudle.utils.StringUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.views.pay.PayPassDialog
import co.alvinor.www.moudle.views.pay.PayPassView
import co.alvinor.www.utils.NetUtils
import co.alvinor.www.wxapi.PayResult

import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.StringFormat
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class SocialPayActivity : SkinBaseActivity() {
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * Alipay results posted from the worker thread are handled on the main thread; the activity is
     * held only weakly.
     */
    private var handler: Handler = WithoutLeakHandler(this)

    /**
     * Created on first access, so initViewModel and inputPassword share one instance.
     */
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory())[SocialViewModel::class.java]
    }


    override fun getLayoutId(): Int {

        return R.layout.activity_social_pay
    }

    /**
     * Read once on first access, so the balance shown and compared on this screen is never
     * refreshed while it is open.
     */
    private val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    /**
     * 0 means no channel is chosen yet, and inputPassword refuses to continue while it stays 0.
     */
    private var payChannel = 0//1:余额,2:微信，3，支付宝

    private var title: String? = null
    private var userName: String? = null
    private var portrait: String? = null
    private var dynId: String? = null

    companion object {
        /**
         * The what code that aliPay stamps on its message and the handler matches.
         */
        const val GET_LOCAL_VIDEOS = 100

        /**
         * Nested in the companion, so it holds no implicit reference to the activity, only the
         * WeakReference.
         */
        private class WithoutLeakHandler(activity: SocialPayActivity) : Handler() {
            private val mActivity: WeakReference<SocialPayActivity> = WeakReference(activity)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    GET_LOCAL_VIDEOS -> {
                        // Only aliPay posts this what code, and it always puts a PayResult in obj.
                        val payResult = msg.obj as PayResult;
                        if (payResult.resultStatus == "9000") {   //支付成功
                            mActivity.get()!!.payComplete()
                        } else {
                            // Every status other than "9000" lands here, failures included, and
                            // gets the same cancel toast.
                            mActivity.get()!!.textToast();//提示用户其他状态，可根据resultStatus 是9000来判断
                        }
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // "id" becomes the post id sent with every reward and order request.
        dynId = intent.getStringExtra("id")
        title = intent.getStringExtra("title")
        userName = intent.getStringExtra("userName")
        portrait = intent.getStringExtra("portrait")
        Glide.with(this)
            .load(portrait)
            .into(findViewById<CircleImageView>(R.id.img_head))
        findViewById<TextView>(R.id.tv_username).text = userName
        findViewById<TextView>(R.id.tv_article_title).text = title
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Three columns, so the nine presets form a three-by-three grid.
        recyclerView.layoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        // Preset amounts in yuan, kept as strings; the same list drives the adapter and both reset
        // loops.
        val list = ArrayList<String>()
        list.add("3")
        list.add("6")
        list.add("9")
        list.add("18")
        list.add("66")
        list.add("88")
        list.add("188")
        list.add("288")
        list.add("666")

        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.item_social_pay,
            list
        ) {
            override fun onBindViewHolder(
                holder: BaseViewHolder,
                position: Int,
                payloads: List<Any>
            ) {
                // With no payload the row is fully bound by convert; any payload, such as the 0
                // sent by notifyItemChanged, only restores the unselected colours without
                // rebinding the text or the listener.
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    holder.getView<TextView>(R.id.textView).apply {
                        setTextColor(ContextCompat.getColor(mContext, R.color.skinTextColorDark))
                        setBackgroundResource(R.drawable.round_button_gray_pay)
                    }
                }
            }

            override fun convert(helper: BaseViewHolder?, item: String?) {
                helper!!.setText(R.id.textView, "${item}元")
                val textView = helper.getView<TextView>(R.id.textView)
                helper.getView<LinearLayout>(R.id.item_layout).setOnClickListener {
                    // Clearing the field fires onTextChanged with empty text, which the isNotEmpty
                    // check ignores, so the preset set just after is kept.
                    findViewById<EditText>(R.id.edt_other).setText(null)
                    amount = item
                    determineBalance(item!!)
                    // Example: tapping the third tile (layoutPosition 2) highlights index 2
                    // directly and sends a payload refresh to indices 0, 1 and 3 to 8.
                    list.forEachIndexed { index, s ->
                        if (helper.layoutPosition == index) {
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.color_white
                                )
                            )
                            textView.setBackgroundResource(R.drawable.round_light_button_theme_dark)
                        } else {
                            notifyItemChanged(index, 0)
                        }
                    }
                }
            }
        }
        recyclerView.adapter = adapter

        // Each of the three channel listeners sets payChannel and shows the checked icon only on
        // its own box; the balance option listens on its icon, the other two on their rows.
        findViewById<ImageView>(R.id.cb_select_all).setOnClickListener {
            payChannel = 1
            findViewById<ImageView>(R.id.cb_select_all).setImageResource(R.drawable.skin_ic_check_box)
            findViewById<ImageView>(R.id.cb_select_weixin).setImageResource(R.drawable.skin_ic_check_box_none)
            findViewById<ImageView>(R.id.cb_select_zhifubao).setImageResource(R.drawable.skin_ic_check_box_none)
        }
        findViewById<RelativeLayout>(R.id.rl_select_weixin).setOnClickListener {
            payChannel = 2
            findViewById<ImageView>(R.id.cb_select_weixin).setImageResource(R.drawable.skin_ic_check_box)
            findViewById<ImageView>(R.id.cb_select_all).setImageResource(R.drawable.skin_ic_check_box_none)
            findViewById<ImageView>(R.id.cb_select_zhifubao).setImageResource(R.drawable.skin_ic_check_box_none)
        }
        findViewById<RelativeLayout>(R.id.rl_select_zhifubao).setOnClickListener {
            payChannel = 3
            findViewById<ImageView>(R.id.cb_select_zhifubao).setImageResource(R.drawable.skin_ic_check_box)
            findViewById<ImageView>(R.id.cb_select_all).setImageResource(R.drawable.skin_ic_check_box_none)
            findViewById<ImageView>(R.id.cb_select_weixin).setImageResource(R.drawable.skin_ic_check_box_none)
        }
        // Tapping the custom field unselects every preset tile, but amount keeps the last preset
        // until text is typed.
        findViewById<EditText>(R.id.edt_other).setOnClickListener {
            list.forEachIndexed { index, s ->
                adapter.notifyItemChanged(index, 0)
            }
        }

        findViewById<EditText>(R.id.edt_other).onTextChanged { it ->
            StringUtils.amountFormat(findViewById(R.id.edt_other), it)
            // Only non-empty text updates amount, so erasing the field leaves the previous amount
            // in place.
            if (it.isNotEmpty()) {
                amount = it
                determineBalance(it)
            }
        }

        findViewById<TextView>(R.id.tv_dashang).setOnClickListener {
            inputPassword()
        }
        findViewById<TextView>(R.id.tv_zhanghu_yue).text =
            "账户余额(￥${StringFormat.doubleFormat(userCacheInfo.balance)}元)"
        initViewModel()

        initRxBus()
    }

    var amount: String? = null

    /**
     * Both values pass through doubleFormat before comparing; with a balance of 10, choosing "18"
     * shows the insufficient label in the theme colour, while "9" shows the normal label.
     */
    fun determineBalance(it: String) {
        if (StringFormat.doubleFormat(userCacheInfo.balance)
                .toDouble() < StringFormat.doubleFormat(it).toDouble()
        ) {
            findViewById<TextView>(R.id.tv_zhanghu_yue).text =
                "账户余额不足(￥${StringFormat.doubleFormat(userCacheInfo.balance)}元)"
            findViewById<TextView>(R.id.tv_zhanghu_yue).textColor =
                ContextCompat.getColor(
                    this,
                    R.color.c_theme
                )
        } else {
            findViewById<TextView>(R.id.tv_zhanghu_yue).text =
                "账户余额(￥${StringFormat.doubleFormat(userCacheInfo.balance)}元)"
            findViewById<TextView>(R.id.tv_zhanghu_yue).textColor =
                ContextCompat.getColor(
                    this,
                    R.color.viewfinder_laser
                )
        }
    }

    private fun inputPassword() {
        // Checks run in order: channel first, then amount, then sufficient balance for the balance
        // channel only.
        if (payChannel <= 0) {
            val toast =
                Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        if (amount.isNullOrEmpty()) {
            val toast =
                Toast.makeText(this, "请选择金额", Toast.LENGTH_SHORT)
            toast.show()
            return
        }

        if (1 == payChannel) {
            // The red label from determineBalance does not block payment, so sufficiency is
            // checked again here.
            if (StringFormat.doubleFormat(userCacheInfo.balance)
                    .toDouble() < StringFormat.doubleFormat(amount).toDouble()
            ) {
                val toast =
                    Toast.makeText(this, "账户余额不足", Toast.LENGTH_SHORT)
                toast.show()
                return
            }

            val dialog = PayPassDialog(this)
            dialog.payViewPass.setPayClickListener(object :
                PayPassView.OnPayClickListener {
                override fun onPayClose() {
                    dialog.dismiss()
                }

                override fun onPassFinish(passContent: String?) {
                    // A new LiveData is made for each password entry and observed with the
                    // activity lifecycle, so each attempt reports to its own observer.
                    val rewardResult = MutableLiveData<BaseResponse<Any>>()
                    rewardResult.observe(this@SocialPayActivity, Observer {
                        hideLoading()
                        if (it?.code == 200) {
                            val toast =
                                Toast.makeText(this@SocialPayActivity, "支付成功", Toast.LENGTH_SHORT)
                            toast.show()
                            payComplete()
                        } else if (it != null) {
                            // RewardSubscriber posts every answer: a refusal is reported here
                            NetUtils.errorCallback(it.code, it.message)
                        }
                    })
                    // The dialog closes and loading shows before the request starts; the observer
                    // above hides loading whenever a response arrives.
                    dialog.dismiss()
                    showLoading("请稍等...")
                    socialViewModel.reward(dynId!!, amount!!, passContent!!, rewardResult)
                }

                override fun onPayForget() {
                    dialog.dismiss()
                }
            })
        } else if (2 == payChannel) {
            // This only asks for a server order; the SDK is launched later by the observer in
            // initViewModel.
            socialViewModel.uniteWeChat(dynId!!, amount!!)
        } else if (3 == payChannel) {
            socialViewModel.uniteAliPay(dynId!!, amount!!)
        }
    }

    /**
     * 订阅接收消息
     */
    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // Only a "WXPayResult" event with code 0 leads to payComplete; other codes and other event
        // names are dropped without any message.
        subscription(
            RxBus.getDefault().toObservable(Event::class.java)
                .subscribe { event ->
                    when (event.name) {
                        "WXPayResult" -> {
                            if (event.code == 0)
                                payComplete()
                        }
                    }
                }
        )
    }

    /**
     * Reached from the Alipay handler, the WeChat RxBus event and the balance observer; it passes
     * the chosen amount as "content" and the channel number as "regType".
     */
    fun payComplete() {
        startActivity<SkinPayCompleteActivity>(
            "content" to  amount,
            "regType" to payChannel
        )
    }

    /**
     * Shown for every Alipay result that is not "9000".
     */
    fun textToast() {
        val toast = Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT)
        toast.show()
    }

    private fun initViewModel() {
        socialViewModel.getUniteWeChatResult().observe(this,
            Observer { response ->
                hideLoading()
                // A null response returns early, and a code other than 200 is ignored silently
                // once loading is hidden.
                when {
                    response == null -> return@Observer
                    response.code == 200 -> {
                        wechatPay(response.data!!)
                    }
                }
            })

        socialViewModel.getUniteAliPayResult().observe(this,
            Observer { response ->
                hideLoading()
                when {
                    response == null -> return@Observer
                    response.code == 200 -> {
                        aliPay(response.data!!)
                    }
                }
            })
    }

    private fun aliPay(data: UniteAlipay) {
        // The server's order string is handed to the SDK unchanged.
        val orderInfo = data.body!! //订单信息
        val runnable = Runnable {
            val alipay = PayTask(this)

            // payV2 blocks until the Alipay flow ends, which is why this runs on its own thread
            // rather than the main one.
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            val payResult = PayResult(result)

            // The result returns to the main thread through the handler, which picks between
            // payComplete and textToast.
            val msg = Message()
            msg.what = GET_LOCAL_VIDEOS
            msg.obj = payResult
            handler.sendMessage(msg)
        }
        //启动支付线程
        Thread(runnable).start()
    }

    private fun wechatPay(data: UniteWeChat) {
        // The outcome is not returned here; this screen learns of it only from the WXPayResult
        // event handled in initRxBus.
        val wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi?.handleIntent(intent, null)

        val payReq = PayReq();
        payReq.appId = data.appid; //公众号Id
        payReq.partnerId = data.partnerid;//商家Id
        payReq.prepayId = data.prepayid;//预付订单
        payReq.nonceStr = data.noncestr; //随机字串
        // The timestamp arrives as a non-string value and is converted because PayReq expects a
        // string.
        payReq.timeStamp = data.timestamp.toString(); //时间戳
        payReq.packageValue = "Sign=WXPay"; //签名方法 固定值
        payReq.sign = data.sign; //签名结果 字符串
        //发送支付请求
        wxApi.sendReq(payReq);
    }

}
