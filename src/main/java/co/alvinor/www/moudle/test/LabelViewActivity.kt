package co.alvinor.www.moudle.test

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity

/**
 * Test screen for labels on a picture: a tap on the picture puts a numbered label where it was
 * tapped, a long press on a label takes it off.
 */
class LabelViewActivity : SkinBaseActivity() {

    private var labelCount = 0

    override fun getLayoutId(): Int = R.layout.activity_label_view

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        val container = findViewById<FrameLayout>(R.id.fl_label_image)
        container.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                addLabel(container, event.x, event.y)
            }
            true
        }
    }

    private fun addLabel(container: FrameLayout, x: Float, y: Float) {
        labelCount++
        val label = TextView(this)
        label.text = "标签$labelCount"
        label.setTextColor(Color.WHITE)
        label.setBackgroundColor(0x99000000.toInt())
        label.setPadding(12, 6, 12, 6)
        label.x = x
        label.y = y
        label.setOnLongClickListener {
            container.removeView(it)
            true
        }
        container.addView(label, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }
}
