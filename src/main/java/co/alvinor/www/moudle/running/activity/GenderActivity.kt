/*
 * First step of a profile form, where the user picks a gender and a birthday before moving on to
 * HeightAndWeightActivity. initView loads the cached UserCacheInfo, shows any stored gender and
 * birthday and wires the listeners. A gender that is already stored locks the two gender buttons.
 * The next button checks both fields and passes them on, while this screen stays open until an
 * RxBus event named "UserEdit" with code 6 closes it.
 */
package co.alvinor.www.moudle.running.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import co.alvinor.www.R
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.WheelCallBackInterface
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event

import kotlinx.android.synthetic.main.activity_gender.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class GenderActivity : SkinBaseActivity() {
    /**
     * 0 means unset; 1 shows the boy marker and 2 shows the girl marker.
     */
    private var gender = 0
    /**
     * True when the cache already held a nonzero gender; the gender click handlers then return
     * early, so a stored gender cannot be changed here.
     */
    private var isSelectGender = false
    override fun getLayoutId(): Int {
        return R.layout.activity_gender
    }
    override fun initView(savedInstanceState: Bundle?) {
        DialogUtil.showRemind(this)
        val entity = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
        // Any exception while reading or converting the cached value falls back to 0, leaving the
        // gender unselected.
        gender = try { entity.gender.toInt() } catch (e : Exception) { 0 }
        isSelectGender = gender != 0
        val birthday = try { entity.birthday } catch (e : Exception) { "" }
        tv_birthday.text = birthday

        if (gender == 1) {
            img_select_boy.visibility = View.VISIBLE
            img_select_girl.visibility = View.INVISIBLE
        } else if (gender == 2) {
            img_select_boy.visibility = View.INVISIBLE
            img_select_girl.visibility = View.VISIBLE
        }

        initListener()
    }

    private fun initListener() {
        img_boy.setOnClickListener {
            if (isSelectGender) return@setOnClickListener
            gender = 1
            img_select_boy.visibility = View.VISIBLE
            img_select_girl.visibility = View.INVISIBLE
        }
        img_girl.setOnClickListener {
            if (isSelectGender) return@setOnClickListener
            gender = 2
            img_select_boy.visibility = View.INVISIBLE
            img_select_girl.visibility = View.VISIBLE
        }
        tv_birthday.setOnClickListener {
            DialogUtil.showSelectBirthday(this,tv_birthday.textTrim(), object : WheelCallBackInterface {
                override fun getSelected(value: String?) {
                    tv_birthday.text = value
                }
            })
        }
        // Every later birthday change, including one made in the picker dialog, re-checks whether
        // the next button is enabled.
        tv_birthday.onTextChanged {
            resetBtnState()
        }
        btnNext.setOnClickListener {
            when {
                gender == 0 -> toast("请选择性别")
                // Example: gender 2 with empty birthday text shows the birthday toast. With both
                // set, the next screen starts with the Int gender and the trimmed birthday as
                // "data".
                tv_birthday.text.isEmpty() -> toast("请选择生日")
                else -> startActivity<HeightAndWeightActivity>("gender" to gender,"data" to tv_birthday.text.toString().trim())
            }
        }
        initRxBus()
    }

    private fun resetBtnState(){
        val birthday = tv_birthday.text
        btnNext.isEnabled = !(birthday == null || birthday.isEmpty())
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        subscription(
            RxBus.getDefault().toObservable(Event::class.java).subscribe {
            if (it.name == "UserEdit" && it.code == 6) {
                this.finish()
            }
        } )
    }
}
