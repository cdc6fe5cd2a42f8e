/*
 * Wraps one nullable address, copied from the constructor argument into a mutable property.
 */
package co.alvinor.www.moudle.running.date

/**
 * 位置地址
 *
 */
class MapLocationVO(address: String?) {
    var address: String? = address?:null
}
