/*
 * Wraps one non-null runningNumber String that is required at construction and can be changed
 * afterwards.
 */
package co.alvinor.www.moudle.running.date

class RunningNumberBean(var runningNumber:String)
