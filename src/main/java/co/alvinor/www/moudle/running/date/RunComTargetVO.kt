/*
 * Mutable holder for a user's nickname, portrait and id; each starts as null.
 */
package co.alvinor.www.moudle.running.date

class RunComTargetVO {
    var nickname:String?=null
    var portrait:String?=null
    var userId:String?=null
}
