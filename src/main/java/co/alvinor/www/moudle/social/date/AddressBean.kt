/*
 * Holds a district and a specific address, both non-null strings.
 */
package co.alvinor.www.moudle.social.date

class AddressBean(
        var district:String,//地区
        var address:String//具体地址
)
