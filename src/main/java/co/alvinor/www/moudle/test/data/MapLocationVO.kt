/*
 * Mutable nullable holder pairing a kilometre count with string latitude and longitude.
 */
package co.alvinor.www.moudle.test.data

class MapLocationVO {
    //公里
    var kilometre: Int? = null
    //纬度
    var lat: String? = null
    //经度
    var lng: String? = null
}
