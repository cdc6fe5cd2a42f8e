/*
 * Groups nullable lists of RouteType, PavementType and RoadDistance, all supplied through the
 * constructor.
 */
package co.alvinor.www.moudle.running.date

class RunRelatedVO(
   var   routeType: List<RouteType>?,
   var  pavementType: List<PavementType>?,
   var  roadDistance: List<RoadDistance>?
) {


}
