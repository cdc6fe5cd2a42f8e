package co.alvinor.www.moudle.social.date

import java.util.ArrayList

/**
 * 社交标签 搜索历史
 * @property historyList ArrayList<String>
 */
class SearchHistoryVO(  val historyList: ArrayList<String>) {

}
