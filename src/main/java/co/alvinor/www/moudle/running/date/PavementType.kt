package co.alvinor.www.moudle.running.date

/**
 * Data class: two instances are equal when both id and name match.
 */
data class PavementType(var pavementTypeId:String?,//pavementTypeId	string	id
                        var pavementTypeName:String?)//pavementTypeName	string	名称
