/*
 * Holds one food's heat value, name, image URL and an integer recommend flag.
 */
package co.alvinor.www.moudle.running.date

/**
 * 食物热量
 *
 */
class FootHeatVO {
    var heat: Int = 0
    var heatName: String? = null
    var imageUrl:String?=null
    var isRecommend: Int = 0
}
