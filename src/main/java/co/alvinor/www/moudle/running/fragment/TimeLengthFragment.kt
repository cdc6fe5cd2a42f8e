/*
 * Lets the user pick a target duration from a fixed list of ten-minute steps and publish it over
 * RxBus. initView reads an optional starting value from the fragment arguments and links the
 * duration text to the clear control and the confirm button. It also opens a DialogUtil picker
 * whose choice writes both the text and the selected index, and posts a TargetEvent on confirm or
 * clear. The strings array and the selected field are shared by the picker and by the startup
 * matching.
 */
package co.alvinor.www.moudle.running.fragment

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import co.alvinor.www.R
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.interfaces.BannerCallBackInterface
import co.alvinor.www.moudle.running.date.TargetEvent
import co.alvinor.www.moudle.utils.DialogUtil
import com.syvara.core.app.bus.RxBus

class TimeLengthFragment : SkinBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.time_length_fragment
    }

    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The default stays in place only if reading the arguments throws. A missing key makes
        // getString return null instead.
        var timeLength: String? = "00:00:00"
        try {
            timeLength = arguments!!.getString("timeLength")
        } catch (e: Exception) {

        }


        // The clear control shows only for a real duration, so neither an empty text nor
        // "00:00:00" offers clearing.
        requireView().findViewById<TextView>(R.id.tv_time_length).onTextChanged {
            if (!TextUtils.isEmpty(it) && it != "00:00:00") {
                requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_clear).visibility = View.GONE
            }
            resetBtnState()
        }

        requireView().findViewById<TextView>(R.id.tv_time_length_select).setOnClickListener {
            val list = strings.toList()

            // The current selected index is passed in so the picker opens on the last choice. The
            // callback keeps the text and the index in step.
            DialogUtil.showDistance(activity, list, selected, object : BannerCallBackInterface {
                override fun itemClick(position: Int) {
                    requireView().findViewById<TextView>(R.id.tv_time_length).text = list[position]
                    selected = position
                }
            })
        }

        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // The trimmed duration text goes as the third TargetEvent argument with type 2. The
            // clear handler below posts the same type with null there.
            RxBus.getDefault().post(TargetEvent(2, null, requireView().findViewById<TextView>(R.id.tv_time_length).text.toString().trim(), null))
            Toast.makeText(requireActivity(), "目标时长设置成功", Toast.LENGTH_SHORT).show()
        }

        requireView().findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            // Resetting the text to "00:00:00" lets the text handler hide the clear control again.
            requireView().findViewById<TextView>(R.id.tv_time_length).text = "00:00:00"
            RxBus.getDefault().post(TargetEvent(2, null, null, null))
            Toast.makeText(requireActivity(), "目标时长已清除设置", Toast.LENGTH_SHORT).show()
        }

        // This is set after the listeners so the text handler registered above can react to the
        // initial value.
        requireView().findViewById<TextView>(R.id.tv_time_length).text = timeLength
        // For example, "01:00:00" matches index 5, so the picker preselects it. A value not in the
        // list leaves selected at 0.
        strings.forEachIndexed { index, s ->
            if (timeLength == s) {
                selected = index
            }
        }
    }

    private fun resetBtnState() {
        val button = requireView().findViewById<Button>(R.id.btn_confirm)
        val textView = requireView().findViewById<TextView>(R.id.tv_time_length)

        // Only emptiness is checked, so "00:00:00" still enables confirm.
        button.isEnabled = !TextUtils.isEmpty(textView.text)
    }

    companion object {

        fun getInstance(): TimeLengthFragment {
            return TimeLengthFragment()
        }
    }

    val strings = arrayOf("00:10:00", "00:20:00", "00:30:00",
            "00:40:00", "00:50:00", "01:00:00",
            "01:10:00", "01:20:00", "01:30:00",
            "01:40:00", "01:50:00", "02:00:00",
            "02:10:00", "02:20:00", "02:30:00",
            "02:40:00", "02:50:00", "03:00:00")

    var selected = 0
}
