/*
 * Shows the settings page for one topic. It reads the topic id and title from the launching intent
 * and wires three taps: back closes the page, the settings row opens topic management with the id,
 * and the manager row opens the manager list with the id and title. It also listens on the shared
 * RxBus for Event objects so another screen can close this one.
 */
package co.alvinor.www.moudle.social.activity

import android.annotation.SuppressLint
import android.os.Bundle

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event

import kotlinx.android.synthetic.main.activity_topic_setting.*

import org.jetbrains.anko.internals.AnkoInternals

class TopicSettingActivity : SkinBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_topic_setting

    override fun initView(savedInstanceState: Bundle?) {
        // Either extra is null if the launcher left it out, and that null is passed on unchanged
        // to the next screens.
        val topicId = intent.getStringExtra("id");//话题id
        val topic = intent.getStringExtra("title"); //话题标题
        img_back.setOnClickListener { finish() }
        ll_setting.setOnClickListener { AnkoInternals.internalStartActivity(this, TopicManagerActivity::class.java, arrayOf("id" to topicId)) }//话题管理
        ll_manager.setOnClickListener { AnkoInternals.internalStartActivity(this, TopicManagerListActivity::class.java, arrayOf("id" to topicId,"title" to topic)) }//管理员管理
        isRxBus()
    }

    @SuppressLint("CheckResult")
    private fun isRxBus() {
        subscription(RxBus.getDefault().toObservable(Event::class.java)
                .subscribe {
                    when{
                        // Only an event named TopicSetting with code 6 closes the page, and any
                        // other Event is ignored.
                        it.name=="TopicSetting"&&it.code==6 -> finish() //收到话题设置事件后关闭页面
                    }
                })
    }
}
