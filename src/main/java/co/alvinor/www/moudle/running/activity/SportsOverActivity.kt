/*
 * Shows a full-screen end-of-run screen that plays a frame animation and closes when the confirm
 * button is tapped.
 */
package co.alvinor.www.moudle.running.activity

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

import kotlinx.android.synthetic.main.activity_sports_over.*

/**
 * 运动结束界面...
 */
class SportsOverActivity : SkinBaseActivity() {
    override fun getLayoutId() = R.layout.activity_sports_over

    override fun initView(savedInstanceState: Bundle?) {
        layout_parent.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        val imgAnimation = findViewById<View>(R.id.img_animation) as ImageView
        imgAnimation.setImageResource(R.drawable.sports_over_bg)
        // The cast needs sports_over_bg to load as an AnimationDrawable; any other drawable type
        // throws ClassCastException here.
        val background = imgAnimation.drawable
        (background as AnimationDrawable).start()
        // Finishing returns to the previous activity on the back stack.
        btnConfirm.setOnClickListener { finish() }
    }
}
