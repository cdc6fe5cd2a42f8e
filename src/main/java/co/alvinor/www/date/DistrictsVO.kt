/*
 * First region level under CountriesVO; districts lists its DistrictsSonVO children.
 */
package co.alvinor.www.date

class DistrictsVO{
    var adcode:String? = null
    var center:String? = null
    var districts:MutableList<DistrictsSonVO>?=null
    var name:String? = null
}
