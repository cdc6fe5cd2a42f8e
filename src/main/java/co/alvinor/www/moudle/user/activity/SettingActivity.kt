/*
 * Settings screen showing the cache size and the user's portrait, with links to other screens and
 * a logout that runs only after a confirm dialog. Clearing the cache hides the size behind a
 * progress bar, disables the row and posts a delayed message. The handler then calls
 * initCacheSize, which recomputes the size and restores the row. The portrait loads once in
 * initView and loads again whenever a matching bus event arrives.
 */
package co.alvinor.www.moudle.user.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.utils.CacheUtil
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.utils.LoginUtil

import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_setting.*

import org.jetbrains.anko.startActivity

class SettingActivity: SkinBaseActivity() {

	companion object{

		//刷新缓存大小的消息标识
		const val GET_LOCAL_VIDEOS = 100
	}

	/**
	 * Created with the activity, so messages posted from click handlers are delivered to it on the
	 * thread that built the activity.
	 */
	private var handler: Handler = WithoutLeakHandler(this)

	override fun initView(savedInstanceState: Bundle?) {

		//计算缓存的总大小
		initCacheSize()
		//退出登录
		tv_login_out.setOnClickListener {
			// LoginUtil.loginOut runs only from the dialog's confirm callback; dismissing the
			// dialog leaves the session as it is.
			DialogUtil.showGeneral(this,"确认退出登录吗？",
					object : ConfirmCallBackInterface{
						override fun confirm() {
							LoginUtil.loginOut()
						}
					})
		}
		//我的主页
		ll_user_head.setOnClickListener {
			startActivity<MyProfileActivity>()
		}
		//举报反馈
		ll_report.setOnClickListener {
			startActivity<FeedbackActivity>()
		}
		//清理缓存
		ll_cache_size.setOnClickListener {
			progress_bar.visibility = View.VISIBLE
			tv_cache_size.visibility = View.GONE
			CacheUtil.clearAllCache(this)
			// The row stays disabled until initCacheSize runs 2000 ms later, so extra taps cannot
			// start another clear while the progress bar shows.
			ll_cache_size.isEnabled = false
			handler.sendEmptyMessageDelayed(GET_LOCAL_VIDEOS, 2000)
		}
		//关于我们
		ll_about_us.setOnClickListener {
			startActivity<AboutUsActivity>()
		}

		//初始化头像
		initHead()
		//初始化RxBus
		initRxBus()
	}

	@SuppressLint("CheckResult")
	private fun initRxBus() {
		// The subscription is passed to the base class's subscription method, which receives the
		// bus listener for the rest of the screen.
		subscription(RxBus.getDefault().toObservable(Event::class.java).subscribe(object: Consumer<Event>{
			override fun accept(event: Event) {
				// Only an event named "profile" with code 9 reloads the portrait; every other bus
				// event is ignored.
				if(event.name == "profile" && event.code == 9){
					//修改完资料后更新头像
					initHead()
				}
			}
		}))
	}

	private fun initHead(){
		// The cached user entity is read again on each call, so the portrait URI saved most
		// recently is the one loaded.
		val userCacheInfo : UserCacheInfo by lazy{
			SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
		}
		Glide.with(this).load(userCacheInfo.portraitUri).into(img_head)
	}

	/**
	 * Reaches the activity only through a WeakReference, so a message that arrives after the
	 * activity is collected does nothing.
	 */
	private class WithoutLeakHandler : Handler{

		// WeakReference to the outer class's instance.
		private var mActivity: WeakReference<SettingActivity>

		constructor(activity: SettingActivity):super(){
			mActivity = WeakReference(activity)
		}

		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)
			when(msg.what){
				GET_LOCAL_VIDEOS->{
					mActivity.get()?.initCacheSize()
				}
			}
		}
	}

	override fun getLayoutId(): Int = R.layout.activity_setting

	/**
	 * Public so the nested handler can call it; it resets the progress bar, text and enabled state
	 * that the clear-cache click changed.
	 */
	fun initCacheSize(){
		val totalCacheSize = CacheUtil.getTotalCacheSize(this)
		tv_cache_size.text = totalCacheSize
		progress_bar.visibility = View.GONE
		tv_cache_size.visibility = View.VISIBLE
		ll_cache_size.isEnabled = true
	}
}
