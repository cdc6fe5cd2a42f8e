/*
 * Serves as a screen of test buttons: most buttons open another activity with fixed extras, one
 * plays a one-second animation, one opens a web page in a browser, and four send a test push
 * through the notice view model. Push results come back through the view model's testPushResult
 * LiveData, which initViewModel observes once during initView. testPush shows a loading indicator,
 * and only that observer hides it again. The fireworks Handler is shared between the click that
 * schedules the hide task and onDestroy, which cancels it.
 */
package co.alvinor.www.moudle.test

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.notice.NoticeViewModel
import co.alvinor.www.moudle.notice.NoticeViewModelFactory
import co.alvinor.www.moudle.notice.activity.PushMessageActivity
import co.alvinor.www.moudle.social.activity.SocialPayActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.ui.activity.WebViewActivity
import co.alvinor.www.utils.ToastUtils

import com.bumptech.glide.Glide
import com.syvara.core.utils.FastClickUtils

import kotlinx.android.synthetic.main.activity_test.*

import org.jetbrains.anko.startActivity

class TestActivity : SkinBaseActivity() {

    /**
     * Built lazily through NoticeViewModelFactory, so the first access in initViewModel creates it
     * before any push button can be tapped.
     */
    private val noticeViewModel: NoticeViewModel by lazy {
        ViewModelProvider(this, NoticeViewModelFactory()).get(NoticeViewModel::class.java)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the delayed hide task runs on that thread.
     */
    private val fireworksHandler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun initView(savedInstanceState: Bundle?) {

        ll_bottom_sheet.setOnClickListener {

        }

        img_zan.setOnClickListener {
            // When isFastClick reports a repeated tap, the click is dropped and no second hide
            // task is scheduled.
            if (FastClickUtils.isFastClick()){
                return@setOnClickListener
            }

            img_fireworks.visibility = View.VISIBLE

            Glide.with(this@TestActivity).load(R.drawable.ic_animation_red).into(img_fireworks)

            // After 1000 ms the view is hidden and Glide loads a transparent colour into it,
            // replacing the animated drawable.
            fireworksHandler.postDelayed({
                img_fireworks.visibility = View.INVISIBLE

                Glide.with(this@TestActivity).load(R.color.__transparent).into(img_fireworks)
            }, 1000)
        }

        ll_img_edit.setOnClickListener {
            startActivity<LabelViewActivity>()
        }

        ll_sport_over.setOnClickListener {
            startActivity<WebViewActivity>("title" to "黎博士说", "url" to "https://sport.app.example/#/end-run?id=CndS37fv9h")
        }

        ll_map_list.setOnClickListener {
            startActivity<RectifyingActivity>()
        }

        ll_dashang.setOnClickListener {
            startActivity<SocialPayActivity>("id" to "0", "userName" to "翠花", "portrait" to "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1599122832614&di=b7c1786a5455465971dcc4b33cd964b1&imgtype=0&src=http%3A%2F%2Fpic1.win4000.com%2Fpic%2Ff%2F7d%2F7bbd532765.jpg", "title" to "蛋蛋的忧伤")
        }

        ll_push_list.setOnClickListener {
            startActivity<PushMessageActivity>()
        }

        initViewModel()

        ll_push_message1.setOnClickListener {
            testPush("1")
        }
        ll_push_message2.setOnClickListener {
            testPush("2")
        }
        ll_push_message3.setOnClickListener {
            testPush("3")
        }
        ll_push_message4.setOnClickListener {
            testPush("4")
        }

        ll_open_browser.setOnClickListener {
            openBrowser()
        }
    }

    private fun openBrowser() {
        var intent =  Intent();
        //系统默认行为或用浏览器打开网页
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse("https://sport.app.example/user-agreement.html");
        //检测系统是否有浏览器
        if (intent.resolveActivity(packageManager) != null) {
            intent.resolveActivity(packageManager)
            startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } else {
            ToastUtils.showToast("链接错误或无浏览器")
        }
    }

    private fun testPush(type: String) {
        // The loading indicator stays up until testPushResult emits, because hideLoading is called
        // only in the observer.
        showLoading("发送中...")
        noticeViewModel.testPush(userCacheInfo.id, type)
    }

    private fun initViewModel() {
        // The observer is tied to this activity's lifecycle and hides the loading indicator on
        // every emission, including null. A success toast appears only when code is 200.
        noticeViewModel.testPushResult.observe(this, Observer {
            dataObserver ->
            hideLoading()
            dataObserver?.let {
                if (it.code == 200) {
                    Toast.makeText(this, "消息推送成功", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Read from SharedInfo on first use, which is the first testPush call, and its id is sent with
     * each push.
     */
    private val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    override fun onDestroy() {
        // Clears the pending hide task so it cannot touch img_fireworks after the activity is
        // destroyed.
        fireworksHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
