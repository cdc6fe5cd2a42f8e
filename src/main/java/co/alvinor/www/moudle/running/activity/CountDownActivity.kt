package co.alvinor.www.moudle.running.activity

import android.os.Bundle
import android.os.Handler

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.MyLocationVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

import kotlinx.android.synthetic.main.activity_count_down.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * 开跑倒计时：3、2、1 的同时取一次起点定位，倒计时结束后 run/add 拿到跑步 id，再进入 IsSportsActivity。
 * 入口：跑步首页 GO（无参数）、路线挑战（"id" = 路线 id）、ExcessiveRunStartActivity（"from" = "excessive"）。
 * 开始跑步接口只有起点坐标，路线挑战的 id 无处上传，三种入口开的都是同一种普通跑步。
 */
class CountDownActivity : SkinBaseActivity() {

    private val runViewModel by lazy { ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java) }
    private val handler = Handler()
    private var locationClient: AMapLocationClient? = null
    private var count = 3
    private var startLatitude: Double? = null
    private var startLongitude: Double? = null
    private var countOver = false
    private var isRequested = false

    private val countRunnable = object : Runnable {
        override fun run() {
            count--
            if (count > 0) {
                tv_count_down.text = count.toString()
                handler.postDelayed(this, 1000)
            } else {
                tv_count_down.text = "GO"
                countOver = true
                startRun()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_count_down

    override fun initView(savedInstanceState: Bundle?) {
        runViewModel.startSportResult.observe(this, Observer {
            val runId = it?.data?.runId
            if (it != null && it.code == 200 && !runId.isNullOrEmpty()) {
                startActivity<IsSportsActivity>("id" to runId)
            } else {
                toast("开始跑步失败，请稍后再试")
            }
            finish()
        })
        initLocation()
        tv_count_down.text = count.toString()
        handler.postDelayed(countRunnable, 1000)
    }

    /**
     * 连续高精度定位（单次失败后会继续重试），开始跑步前拿到的最新有效坐标作为起点
     */
    private fun initLocation() {
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isNeedAddress = false
        option.isOnceLocation = false
        option.interval = 1000
        locationClient = AMapLocationClient(SealApp.getApplication())
        locationClient?.setLocationOption(option)
        locationClient?.setLocationListener {
            if (it != null && it.errorCode == 0 && it.latitude != 0.0 && it.longitude != 0.0) {
                startLatitude = it.latitude
                startLongitude = it.longitude
                if (countOver) startRun()
            }
        }
        locationClient?.startLocation()
    }

    /**
     * 倒计时结束时调用：没有本次定位就用启动时存下的最近位置；两者都没有就等定位回来再开始。
     */
    private fun startRun() {
        if (isRequested) return
        if (startLatitude == null) {
            val last = try {
                SharedInfo.getInstance().getEntity(MyLocationVO::class.java)
            } catch (e: Exception) {
                null
            }
            if (last != null && last.latitude != 0.0 && last.longitude != 0.0) {
                startLatitude = last.latitude
                startLongitude = last.longitude
            }
        }
        if (startLatitude == null) {
            tv_tips.text = "正在定位..."
            return
        }
        isRequested = true
        locationClient?.stopLocation()
        runViewModel.startSport(startLongitude.toString(), startLatitude.toString())
    }

    override fun onDestroy() {
        handler.removeCallbacks(countRunnable)
        locationClient?.onDestroy()
        super.onDestroy()
    }
}
