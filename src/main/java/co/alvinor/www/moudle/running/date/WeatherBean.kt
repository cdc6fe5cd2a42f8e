package co.alvinor.www.moudle.running.date

/**
 * 天气接口返回（只取首页用到的字段）
 */
class WeatherBean {
    /**
     * 温度
     */
    var tem: String? = null
    /**
     * 空气质量等级
     */
    var air_level: String? = null
    var city: String? = null
    /**
     * 天气图标名，如 yu、xue、qing
     */
    var wea_img: String? = null
}
