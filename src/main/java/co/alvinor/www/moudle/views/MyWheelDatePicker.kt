package co.alvinor.www.moudle.views

import android.content.Context
import android.util.AttributeSet
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import java.util.Calendar

/**
 * The date wheels of the date dialogs (dialog_select_date). Years run from 1900 to the current
 * year, so a birthday cannot lie in the future; a caller may set another range.
 */
class MyWheelDatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WheelDatePicker(context, attrs) {

    init {
        setYearStart(1900)
        setYearEnd(Calendar.getInstance().get(Calendar.YEAR))
    }
}
