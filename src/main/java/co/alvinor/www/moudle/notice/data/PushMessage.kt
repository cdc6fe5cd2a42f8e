/*
 * Carries a push notification's extras as one nullable string.
 */
package co.alvinor.www.moudle.notice.data

class PushMessage {
    var notificationExtras:String? = null

}
