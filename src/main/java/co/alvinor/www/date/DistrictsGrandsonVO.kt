/*
 * Lowest region level under DistrictsSonVO, with only adcode and name.
 */
package co.alvinor.www.date

class DistrictsGrandsonVO{
    var adcode:String? = null
    var name:String? = null
}
