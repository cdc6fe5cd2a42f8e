/*
 * Shows a static wake-up tip screen from the activity_wake_tip layout with two ways out: the back
 * image closes it, and the open button moves on to picking a wake-up time.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory

import org.jetbrains.anko.startActivity

class WakeTipActivity : SkinBaseActivity() {
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_open).setOnClickListener {
            // Finishing right after the launch takes this tip off the back stack, so backing out
            // of the time picker skips past it.
            startActivity<SelectWakeUpTimeActivity>()
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wake_tip
    }

    override fun setLightMode(): Boolean {
        return false
    }
}
