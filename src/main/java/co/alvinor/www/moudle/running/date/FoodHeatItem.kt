/*
 * Groups food entries for a multi-type list. The recommended field doubles as the item type:
 * getItemType returns it directly, so it should hold one of the three constants below.
 */
package co.alvinor.www.moudle.running.date

import com.syvara.core.app.adapter.entity.MultiItemEntity

import java.util.ArrayList

/**
 * 食物热量父数据
 *
 */
class FoodHeatItem(
    var recommended: Int = NO_RECOMMENDED,
    var list: ArrayList<FoodHeatChild>? = null
) : MultiItemEntity {
    companion object {
        /*普通*/
        const val NO_RECOMMENDED = 0
        /*推荐*/
        const val RECOMMENDED = 1
        /*底部*/
        const val BOTTOM = 2
    }

    override fun getItemType(): Int {
        return recommended
    }
}
