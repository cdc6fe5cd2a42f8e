package co.alvinor.www.moudle.running.date

/**
 * Coordinates are non-null strings. Parse them before doing any arithmetic.
 */
class MileageTagBean(
    var lng:String,//	true	string	坐标X
    var lat:String//	true	string	坐标Y
)
