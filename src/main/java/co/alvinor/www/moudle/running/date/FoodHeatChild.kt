package co.alvinor.www.moudle.running.date

/**
 * [FoodHeatItem]子数据
 *
 */
data class FoodHeatChild(
    var isCheck: Boolean = false,
    var imgFood: String,
    var heat: String,
    var foodName: String
)
