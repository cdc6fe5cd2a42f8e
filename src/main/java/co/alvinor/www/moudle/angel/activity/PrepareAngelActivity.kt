/*
 * Shows eight checkboxes that must all be ticked before btnNext is enabled, and every change
 * re-runs resetBtnState. Tapping btnNext opens AngelSetActivity and finishes this activity, which
 * removes it from the back stack.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.widget.CheckBox
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import kotlinx.android.synthetic.main.activity_prepare_angel.*
import org.jetbrains.anko.startActivity

// 做候选天使前准备

class PrepareAngelActivity : SkinBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_prepare_angel
    }

    override fun initView(savedInstanceState: Bundle?) {
        initCheckBox(checkbox_1)
        initCheckBox(checkbox_2)
        initCheckBox(checkbox_3)
        initCheckBox(checkbox_4)
        initCheckBox(checkbox_5)
        initCheckBox(checkbox_6)
        initCheckBox(checkbox_7)
        initCheckBox(checkbox_8)
        btnNext.setOnClickListener {
            startActivity<AngelSetActivity>()
            finish()
        }
    }

    /**
     * Only the checked state matters here, so the listener ignores its arguments.
     */
    private fun initCheckBox(checkBox: CheckBox) {
        checkBox.setOnCheckedChangeListener { _, _ ->
            resetBtnState()
        }
    }


    private fun resetBtnState() {
        // This is a logical AND, so a single unchecked box disables the button.
        btnNext.isEnabled = checkbox_1.isChecked && checkbox_2.isChecked && checkbox_3.isChecked && checkbox_4.isChecked
                && checkbox_5.isChecked && checkbox_6.isChecked && checkbox_7.isChecked && checkbox_8.isChecked
    }
}
