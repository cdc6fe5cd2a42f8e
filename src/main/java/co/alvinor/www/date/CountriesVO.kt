/*
 * Root of the region reply; districts nests DistrictsVO, then DistrictsSonVO.
 */
package co.alvinor.www.date

class CountriesVO{
    var districts:MutableList<DistrictsVO>?=null
}
