package co.alvinor.www.moudle.running.date

/**
 * The start and end bounds are strings. Parse them before comparing them as numbers.
 */
data class RoadDistance(var roadDistanceName:String?,//    roadDistanceList	string	公里数名称
                        var roadDistanceStart:String?,//    roadDistanceList	string	公里数  始
                        var roadDistanceEnd:String?)//公里数  止
