/*
 * Middle region level under DistrictsVO; districts holds its DistrictsGrandsonVO children.
 */
package co.alvinor.www.date

class DistrictsSonVO{
    var adcode:String? = null
    var center:String? = null
    var name:String? = null
    var districts:MutableList<DistrictsGrandsonVO>?=null
}
