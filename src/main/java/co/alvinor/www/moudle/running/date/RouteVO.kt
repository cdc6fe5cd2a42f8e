/*
 * Route record with nullable id, image, distance and text fields, plus an image list and
 * CoordinateBean points.
 */
package co.alvinor.www.moudle.running.date

class RouteVO(
    var runId:String?,//id
    var imgUrl:String?,
    var distance:String?,
    var address:String?,
    var way:String?,
    var line:String?,
    var content:String?,
    var imgs:List<String>?,
    var coordinate:List<CoordinateBean>?
)
