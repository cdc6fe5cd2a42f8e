/*
 * Lets the user choose a target distance from a fixed list of values, shows it in tv_distance, and
 * announces confirm or clear actions as a TargetEvent posted on RxBus. The starting value comes
 * from the "distance" argument, and its position in the list seeds the dialog's selection. Each
 * text change updates the clear button's visibility and the confirm button's enabled state.
 */
package co.alvinor.www.moudle.running.fragment

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import co.alvinor.www.R
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.interfaces.BannerCallBackInterface
import co.alvinor.www.moudle.running.date.TargetEvent
import co.alvinor.www.moudle.utils.DialogUtil

import com.syvara.core.app.bus.RxBus

import kotlinx.android.synthetic.main.distance_fragment.*

class DistanceFragment : SkinBaseFragment() {


    // Dialog choices; selected indexes this array.
    private val strings = arrayOf("1.00", "1.50", "2.00", "2.50", "3.00", "3.50", "4.00", "4.50", "5.00", "5.50", "6.00",
            "6.50", "7.00", "7.50", "8.00", "8.50", "9.00", "9.50", "10.0")
    // Stays 0 unless the initial distance matches an entry or the user picks one.
    private var selected = 0

    companion object {
        fun getInstance(): DistanceFragment {
            return DistanceFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.distance_fragment
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        // Any exception here, such as arguments being null under !!, falls back to "0.00".
        val distance = try {
            arguments!!.getString("distance")
        } catch (e: Exception) {
            "0.00"
        }
        tv_distance.onTextChanged{
            // Clear is hidden for empty text or "0.00".
            if (TextUtils.isEmpty(it) || it == "0.00") {
                tv_clear.visibility = View.GONE
            } else {
                tv_clear.visibility = View.VISIBLE
            }
            resetBtnState()
        }

        tv_distance_select.setOnClickListener {
            val list = listOf(*strings)
            DialogUtil.showDistance(activity, list, selected, object : BannerCallBackInterface {
                override fun itemClick(position: Int) {
                    // Both text and index come from the same list, so the dialog reopens on the
                    // last pick.
                    tv_distance.text = list[position]
                    selected = position
                }
            })
        }
        btn_confirm.setOnClickListener {
            // Type 1 carries the trimmed text; the clear handler posts type 1 with null to remove
            // the target.
            RxBus.getDefault().post(TargetEvent(1, tv_distance.text.toString().trim(), null, null))  //通知改变
            Toast.makeText(requireActivity(), "目标距离设置成功", Toast.LENGTH_SHORT).show()
        }
        tv_clear.setOnClickListener {
            tv_distance.text = "0.00"
            RxBus.getDefault().post(TargetEvent(1, null, null, null))  //通知改变
            Toast.makeText(requireActivity(), "目标距离已清除设置", Toast.LENGTH_SHORT).show()
        }

        tv_distance.text = distance
        // Matches by exact string, e.g. "2.50" sets selected to 3; "2.5" matches nothing and
        // leaves it at 0.
        strings.forEachIndexed { index, s ->
            if (distance == s) {
                selected = index
            }
        }
    }

    private fun resetBtnState() {
        // Any non-empty text enables confirm, including "0.00".
        btn_confirm.isEnabled = !TextUtils.isEmpty(tv_distance.text)
    }

    override fun handleMessage(msg: Message): Boolean {
        // Returning false leaves every message unhandled here.
        return false
    }

}
