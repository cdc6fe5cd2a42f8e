/*
 * Collects the user's height and weight, prefilled from cached user info, and submits them with
 * the gender and birthday passed in by the launching intent. initView reads the extras and cache,
 * fills the two fields, then initListener wires focus icons, button enabling and submit, and
 * registers the result observer. submit shows loading and hands userEditResult to the view model,
 * and the observer reacts to whatever response is posted there. On a 200 response the cache is
 * updated, two bus events are posted, and the screen moves on depending on whether GPS is on.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.utils.GPSUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.dialog.ConfirmDialog
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.DialogUtils

import kotlinx.android.synthetic.main.activity_height_and_weight.*

import org.jetbrains.anko.startActivity

class HeightAndWeightActivity : SkinBaseActivity() {

    private var birthday: String? = null
    private var gender:Int? = null
    /**
     * Created lazily on first access, which is the first submit.
     */
    private val userViewModel: UserViewModel by lazy { ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java) }
    /**
     * Shared between submit, which passes it to the view model, and subscribeUI, which observes
     * it.
     */
    private val userEditResult by lazy { MutableLiveData<BaseResponse<Any>>() }
    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to 0 when the extra is absent; it is later written to the cache as text via
        // toString.
        gender = intent.getIntExtra("gender",0)
        birthday = intent.getStringExtra("data")
        val entity = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
        // Any exception while reading the cached weight leaves the field empty instead of failing
        // the screen.
        val weight = try {
            entity.weight
        }catch (e : Exception){
            ""
        }
        edt_weight.setText(weight)
        val height = try {
            entity.height
        }catch (e : Exception){
            ""
        }
        edt_height.setText(height)
        // Runs after both setText calls, so the prefilled text does not trigger resetBtnState.
        initListener()
    }

    override fun getLayoutId() = R.layout.activity_height_and_weight


    private fun initListener() {
        // Only gaining focus swaps the icons; losing focus leaves them as they are, so the icons
        // mark the last focused field.
        edt_height.setOnFocusChangeListener { view, b ->
            if(b){
                img_height.setImageResource(R.drawable.icon_height)
                img_weight.setImageResource(R.drawable.icon_weight_none)
            }
        }
        edt_weight.setOnFocusChangeListener { view, b ->
            if(b){
                img_height.setImageResource(R.drawable.icon_height_none)
                img_weight.setImageResource(R.drawable.icon_weight)
            }
        }
        edt_height.onTextChanged { resetBtnState() }
        edt_weight.onTextChanged { resetBtnState() }
        btnNext.setOnClickListener {
            submit()
        }
        subscribeUI()
    }

    private fun subscribeUI() {
        // hideLoading runs for every posted response, but cache and navigation changes happen only
        // when the code is 200.
        userEditResult.observe(this@HeightAndWeightActivity, Observer {
            hideLoading()
            it?.run {
                if (it.code == 200) {
                    // The cache is read again so its other fields are kept; only gender, weight,
                    // height and birthday are overwritten with the submitted values.
                    val cacheInfo = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
                    cacheInfo.gender = gender.toString()
                    cacheInfo.weight = edt_weight.textTrim()
                    cacheInfo.height = edt_height.textTrim()
                    cacheInfo.birthday = birthday
                    SharedInfo.getInstance().saveEntity(cacheInfo)
                    RxBus.getDefault().post(Event("profile", 9))
                    RxBus.getDefault().post(Event("UserEdit", 6))
                    if (GPSUtils.isOPen(this@HeightAndWeightActivity)) {
                        startActivity<CountDownActivity>()
                        finish()
                    } else {
                        // Both dialog choices finish this screen; the right button opens GPS
                        // settings first.
                        DialogUtils.showCommonDialog(this@HeightAndWeightActivity, "提示", "此功能需要开启您的GPS功能，确定打开吗？", "否", "是",
                            object : ConfirmDialog.OnClickButtonListener {
                                override fun onClickButtonLeft() {
                                    finish()
                                }

                                override fun onClickButtonRight() {
                                    GPSUtils.openGPS(this@HeightAndWeightActivity)
                                    this@HeightAndWeightActivity.finish()
                                }
                            })
                    }
                }
            }

        })
    }
    /**
     * 提交
     */
    private fun submit() {
        showLoading("提交中...")
        // Both fields are converted with toInt, which resetBtnState keeps from seeing empty text;
        // the remaining nulls leave the other profile fields unset.
        userViewModel.postUserEdit(null, null, gender, edt_weight.textTrim().toInt(), edt_height.textTrim().toInt(),
            birthday,null,null,null,null,null,null,null,userEditResult)
    }

    /**
     * 刷新button的状态
     */
    private fun resetBtnState() {
        // The button is enabled only when both fields contain text; for example, a height with an
        // empty weight leaves it disabled.
        btnNext.isEnabled = !edt_height.text.isNullOrEmpty() && !edt_weight.text.isNullOrEmpty()
    }
}
