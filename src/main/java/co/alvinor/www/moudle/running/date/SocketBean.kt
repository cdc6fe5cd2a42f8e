/*
 * Holds a uid and type string, both mutable after construction.
 */
package co.alvinor.www.moudle.running.date

class SocketBean(uid: String, type: String) {
    var uid: String
    var type: String

    init {
        this.uid = uid
        this.type = type
    }

}
