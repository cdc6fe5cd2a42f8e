/*
 * Holds eight nullable String fields for one user that all start null, and isPraise is a String,
 * not a Boolean.
 */
package co.alvinor.www.moudle.running.date

class RunningNowDetailVO {


    var uPortrait: String? = null

    var uNickname: String? = null

    var uMileage: String? = null

    var uDuration: String? = null

    var uStatus: String? = null

    var isPraise: String? = null

    var pace: String? = null

    var uLife: String? = null
}
