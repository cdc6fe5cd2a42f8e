/*
 * Wraps one nullable timestamp string under the field name timstamp.
 */
package co.alvinor.www.moudle.social.date

class TimeParam(var timstamp: String?) {
}
