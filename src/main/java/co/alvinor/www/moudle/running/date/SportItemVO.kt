/*
 * Holds five nullable run summary strings with snake_case property names.
 */
package co.alvinor.www.moudle.running.date

class SportItemVO(
     var run_id: String?,
     var run_user_id: String?,
     var run_title: String?,
     var run_introduce: String?,
     var run_start_time: String?
)
