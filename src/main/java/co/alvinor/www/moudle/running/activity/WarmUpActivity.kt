/*
 * Runs a warm-up countdown, five minutes by default, with stop, continue and end controls.
 * countDown parses an "HH:MM:SS" string and starts a one-second CountDownTimer that writes the
 * remaining time into tv_time and finishes the screen when it reaches zero. Stopping cancels the
 * timer. Continuing, or the end dialog's right button, restarts the timer from the text tv_time
 * currently shows, so the label itself holds the paused position. Voice prompts play at the start
 * and at one minute left through openHttpsMusics, which keeps a single MediaPlayer.
 */
package co.alvinor.www.moudle.running.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.WarmUpCallBackInterface
import co.alvinor.www.moudle.user.date.SettingMsgVO
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.TimerUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.utils.UserUtils
import com.syvara.core.utils.NetWorkUtils
import kotlinx.android.synthetic.main.activity_warm_up.*

/**
 * 热身界面
 */
class WarmUpActivity : SkinBaseActivity() {

    // ----------------------------------------------------- can be edit
    private var times = "00:05:00"
    // Created by countDown; stopCountDown and onDestroy cancel it.
    private var  timer: CountDownTimer?=null
    private var mediaPlayer : MediaPlayer?=null
    // ----------------------------------------------------- view init
    override fun initView(savedInstanceState: Bundle?) {
        tv_time.text = times
        initListener()
    }

    private fun initListener() {
        ll_time_stop.setOnClickListener {
            stopCountDown()
        }
        tv_continue.setOnClickListener {
            countDown(tv_time.text.toString())
        }
        ll_time_start.setOnClickListener {
            val voiceUrl = UserUtils.voiceUrl(3)
            openHttpsMusics(voiceUrl)
            countDown(times)
        }
        tv_over.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               DialogUtil.showWarmUp(this@WarmUpActivity,object : WarmUpCallBackInterface{
                   override fun rightClick() {
                       countDown(tv_time.text.toString())
                   }

                   override fun leftClick() {
                       finish()

                   }

               })
            }

        })
    }



    // Plays only when the stored settings have is_warm_up_exercise equal to 1, the network is
    // connected and UserUtils.isOpenVoice() allows it; a missing or unreadable settings entity
    // counts as off.
    fun openHttpsMusics(voiceUrl:String){
        var bo = false
        try {
            val entity = SharedInfo.getInstance().getEntity(SettingMsgVO::class.java)
           bo = entity.is_warm_up_exercise==1
        }catch (e:Exception){
            bo = false
        }

        if (!bo)return
        if (!NetWorkUtils.isNetworkConnected()) return

        if (!UserUtils.isOpenVoice())return
        try {
            // The previous player is released before a new one is made, so at most one is held.
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(voiceUrl)
            // prepareAsync() loads the URL without blocking and playback starts once it is ready;
            // any failure leaves the warm-up running without sound.
            mediaPlayer?.setOnPreparedListener { it.start() }
            mediaPlayer?.prepareAsync()
        }catch (e: Exception){
        }
    }
    // -----------------------------------------------------other method
    fun countDown(time:String) {
        // The buttons switch to the running state before the string is checked, so a string that
        // fails the checks still shows the stop button.
        ll_time_stop.visibility = View.VISIBLE
        ll_time_start.visibility = View.GONE
        ll_time_continue.visibility = View.GONE

        if (!time.contains(":"))return
        val list = time.split(":")
        if (list.size!=3)return
        // Each part must be numeric; "00:05:00" gives 0*1000 + 5*60000 + 0*3600000 = 300000 ms.
        val to = list[2].toLong()*1000+
                list[1].toLong()*1000*60+
                list[0].toLong()*1000*60*60
        timer = object : CountDownTimer(to,1000) {
            override fun onFinish() {
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, e.g. 60999 ms gives 60 seconds.
                val time = millisUntilFinished/1000
                // 剩余一分钟时播放提示语音
                if (time==60L){
                    val voiceUrl = UserUtils.voiceUrl(5)
                    openHttpsMusics(voiceUrl)
                }
                tv_time.text = TimerUtil.textTime(time)
            }

        }
        (timer as CountDownTimer).start()
    }

    private fun stopCountDown() {
        ll_time_stop.visibility = View.GONE
        ll_time_start.visibility = View.GONE
        ll_time_continue.visibility = View.VISIBLE
        // Expects countDown to have created timer.
        timer!!.cancel()
    }

    override fun onDestroy() {
        // Cancelling keeps onTick and onFinish from touching views of a destroyed screen.
        if (timer!=null){
            timer!!.cancel()
        }
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }
    override fun getLayoutId(): Int = R.layout.activity_warm_up
}
