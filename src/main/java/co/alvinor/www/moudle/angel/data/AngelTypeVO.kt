/*
 * Holds a single nullable string, isAngel, which starts null.
 */
package co.alvinor.www.moudle.angel.data

class  AngelTypeVO {
    var isAngel: String? = null
}
