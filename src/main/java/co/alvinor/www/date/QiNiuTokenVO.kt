/*
 * Decoded payload of qiNiuToken replies, holding one nullable token field.
 */
package co.alvinor.www.date

class QiNiuTokenVO{
    var token:String? = null
}
