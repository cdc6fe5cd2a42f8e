package co.alvinor.www.moudle.running.date

/**
 * Data class: equality compares both id and name. Either may be null.
 */
data class RouteType(var routTypeId:String?,// 	string	id
                     var routTypeName:String?)// name
