/*
 * Holds PushMessageVO items, and the list starts empty rather than null.
 */
package co.alvinor.www.moudle.notice.data

import java.util.ArrayList

class PushMessageListBean {
    var messageList: ArrayList<PushMessageVO>? = ArrayList()
}
