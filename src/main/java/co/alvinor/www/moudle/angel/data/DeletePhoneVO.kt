/*
 * Pairs a phone string with a check flag, both required.
 */
package co.alvinor.www.moudle.angel.data

class DeletePhoneVO(var phone: String,var check:Boolean)
{

}
