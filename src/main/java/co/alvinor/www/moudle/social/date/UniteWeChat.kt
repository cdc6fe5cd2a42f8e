/*
 * Holds five nullable strings and a nullable Long timestamp, unlike the String timestamps in the
 * other params.
 */
package co.alvinor.www.moudle.social.date

class UniteWeChat(var prepayid: String?,
                  var appid: String?,
                  var partnerid: String?,
                  var noncestr: String?,
                  var timestamp: Long?,
                  var sign: String?) {

}
