/*
 * Wraps one nullable body string and nothing else.
 */
package co.alvinor.www.moudle.social.date

class UniteAlipay(var body: String?) {
}
