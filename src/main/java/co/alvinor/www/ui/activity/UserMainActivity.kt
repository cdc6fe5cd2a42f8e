/*
 * Shows the signed-in user's profile page and routes taps to other screens, passing the cached
 * user's id, name or portrait as extras. The detail observer is attached before the first initData
 * call, so each answer to postUserDetail lands in postUserDetailResult and is drawn there.
 * Requests repeat on every onResume and on an RxBus event named "profile" with code 9. Each answer
 * is stored in both UserCache and SharedInfo before the views are filled. Separately, saveCityJson
 * turns the district data from commonViewModel into a province, city and county tree and stores it
 * as JSON under "cityJson".
 */
package co.alvinor.www.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.date.DistrictsVO
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.collection.activity.UserCollectionActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.running.activity.SelectLineListActivity
import co.alvinor.www.moudle.social.activity.SocialFocusActivity
import co.alvinor.www.moudle.social.activity.SocialTAFansActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.MyDynamicActivity
import co.alvinor.www.moudle.user.activity.MyProfileActivity
import co.alvinor.www.moudle.user.activity.SettingActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.activity.UserQrCodeActivity
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.sp.UserCache

import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.me_activity_layout.*

import org.jetbrains.anko.startActivity

class UserMainActivity : SkinBaseActivity() {
    /**
     * Built through UserViewModelFactory and scoped to this activity, so every initData call
     * reuses the same instance.
     */
    private val userViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }
    /**
     * The lazy delegate keeps the first entity it reads, so later saveEntity calls do not change
     * the id and name used by the click handlers.
     */
    private val userCacheInfo by lazy { SharedInfo.getInstance().getEntity(UserCacheInfo::class.java) }
    /**
     * Owned here and handed to postUserDetail, which fills it; initViewModel observes it.
     */
    private val postUserDetailResult = MutableLiveData<BaseResponse<UserCacheInfo>>()

    override fun initView(savedInstanceState: Bundle?) {
        //返回
        callBackImg.setOnClickListener {
            finish()
        }
        //设置
        meSettingLayout.setOnClickListener { startActivity<SettingActivity>() }
        //用户编辑个人资料
        meEditImg.setOnClickListener {
            startActivity<MyProfileActivity>()
        }
        //我的路径
        meSportLayout.setOnClickListener {
            startActivity<SelectLineListActivity>("from" to "me")
        }

        //我的头像
        img_head.setOnClickListener {
            startActivity<UserDetailsActivity>("userId" to userCacheInfo.id)
        }

        tv_user_details.setOnClickListener {
            startActivity<UserDetailsActivity>("userId" to userCacheInfo.id)
        }

        //我的关注
        ll_thank_num.setOnClickListener {
            startActivity<SocialFocusActivity>("userId" to userCacheInfo.id)
        }
        //我的粉丝
        ll_fans.setOnClickListener {
            startActivity<SocialTAFansActivity>("userId" to userCacheInfo.id)
        }
        //我的动态
        ll_mileage_layout.setOnClickListener {
            startActivity<MyDynamicActivity>()
        }
        //我的收藏
        meCollectionLayout.setOnClickListener { startActivity<UserCollectionActivity>() }
        //我的客服
        meServiceLayout.setOnClickListener {
            // callPhone runs only from the dialog's confirm callback.
            DialogUtil.showGeneral(this@UserMainActivity as Activity,"是否拨打电话：010-55501234",object: ConfirmCallBackInterface {
                override fun confirm() {
                    callPhone("010-55501234")
                }
            })

        }
        //我的二维码
        meQrCodeImg.setOnClickListener {
            // All three extras come from the lazily read entity, not from the latest detail
            // response.
            startActivity<UserQrCodeActivity>("userId" to userCacheInfo.id,"userName" to userCacheInfo.name,"headUrl" to userCacheInfo.portraitUri)
        }

        // The observer must exist before initData fires its request, and the district observer is
        // registered inside saveCityJson before districtsJson is called.
        initViewModel()
        initData()
        initRxBus()
        saveCityJson()
    }

    /**
     * 保存Json
     */
    private fun saveCityJson() {
        commonViewModel.districtsJsonResult.observe(this, Observer {
            // Anything other than a non-null body with code 200 is ignored, so no JSON is stored.
            if (null != it && null != it.data && 200 == it.code) {
                val provinces: MutableList<Province> = mutableListOf()
                // Only the first top-level entry is read, and the !! throws if its districts list
                // is null.
                val districts: List<DistrictsVO> = it.data[0].districts!!
                for (vo in districts) {
                    val province = Province()
                    province.areaName = vo.name
                    province.areaId = vo.adcode
                    val cities = mutableListOf<City>()
                    // A province without sub-districts still gets one city holding one county,
                    // both named and coded like the province. For example, a province with adcode
                    // A and no children gives the chain A → A → A, so pickers always find at least
                    // one level below each province.
                    if (null == vo.districts || vo.districts!!.isEmpty()) {
                        val city = City()
                        city.areaName = vo.name
                        city.areaId = vo.adcode
                        val countes = mutableListOf<County>()
                        val county = County()
                        county.areaName = vo.name
                        county.areaId = vo.adcode
                        countes.add(county)
                        city.counties = countes
                        cities.add(city)
                    } else {
                        for (vo1 in vo.districts!!) {
                            val city = City()
                            city.areaName = vo1.name
                            city.areaId = vo1.adcode
                            val countes = mutableListOf<County>()
                            // The same fallback one level down: a city with no children gets a
                            // single county equal to itself.
                            if (null == vo1.districts || 0 == vo1.districts!!.size) {
                                val county = County()
                                county.areaName = vo1.name
                                county.areaId = vo1.adcode
                                countes.add(county)
                            } else {
                                for (vo2 in vo1.districts!!) {
                                    val county = County()
                                    county.areaName = vo2.name
                                    county.areaId = vo2.adcode
                                    countes.add(county)
                                }
                            }
                            city.counties = countes
                            cities.add(city)
                        }
                    }
                    province.cities = cities
                    provinces.add(province)
                    // The list is written after each province, each time with every province so
                    // far. With three provinces it is written three times, and the last write
                    // holds all three.
                    SharedInfo.getInstance().saveValue("cityJson", JsonUtils.listToString(provinces))
                }
            }
        })
        // Fired after observe, so the answer reaches the observer registered above.
        commonViewModel.districtsJson()
    }

    override fun onResume() {
        super.onResume()
        // Re-requests details every time the screen returns to the foreground, so changes made in
        // screens started from here show on return.
        initData()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // The subscription is handed to the base class's subscription(); events with any other
        // name or code are ignored.
        subscription(RxBus.getDefault().toObservable(Event::class.java).subscribe(Consumer {
            if (it.name == "profile" && it.code == 9) {
                initData()
            }
        }))
    }

    override fun getLayoutId() = R.layout.me_activity_layout

    override fun initData() {
        userViewModel.postUserDetail(userCacheInfo.id, postUserDetailResult)
    }

    private fun initViewModel() {
        postUserDetailResult.observe(this, Observer<BaseResponse<UserCacheInfo>> { response ->
            if (null == response) return@Observer
            val user = response.data
            // The user is written to both stores before the views are filled.
            userCache!!.saveUserCache(user)
            SharedInfo.getInstance().saveEntity(response.data)
            Glide.with(mContext).load(user.portraitUri).into(img_head)
            tv_username.text = user.name
            ll_mileage_num.text = user.dynamicNum.toString()
            focusOnNum.text = user.followAll.toString()
            fansNum.text = user.fansNumber
            // Values outside 1 to 4 leave the label's previous text in place.
            when (user.runLevel) {
                1 -> tv_userLeve.text = "初级跑者"
                2 -> tv_userLeve.text = "中级跑者"
                3 -> tv_userLeve.text = "高级跑者"
                4 -> tv_userLeve.text = "专业跑者"
            }

        })
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    fun callPhone(phoneNum: String) {
        //1.激活系统的拨号软件
        val intent =  Intent(Intent.ACTION_DIAL)
        //2.输入电话号码
        val data =  Uri.parse("tel:" + phoneNum)
        intent.data = data
        //3.执行
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No dialer is installed; nothing is opened.
        }
    }

    /**
     * Built from the application object on first use and shared by every later detail response.
     */
    val userCache: UserCache by lazy { UserCache(SealApp.getApplication()) }
}
