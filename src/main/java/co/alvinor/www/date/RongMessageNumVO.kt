/*
 * Holds a mutable message count, starting at zero when omitted.
 */
package co.alvinor.www.date

class RongMessageNumVO(var messageNum: Int = 0)
