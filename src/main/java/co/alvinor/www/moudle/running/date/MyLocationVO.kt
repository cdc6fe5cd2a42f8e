package co.alvinor.www.moudle.running.date

/**
 * 最近一次定位坐标（MainActivity 定位后存入 SharedInfo，地址选择页读取）
 */
class MyLocationVO(
    var latitude: Double,
    var longitude: Double
)
