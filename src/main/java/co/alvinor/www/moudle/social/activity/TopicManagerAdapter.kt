/*
 * Binds each row of a topic's manager list and wires its action button to a confirm dialog and a
 * view-model call. Rows with type "1" are host rows, and their button appears only when the row is
 * the signed-in user. Every other row is an administrator row whose button is always shown. After
 * confirming, a new LiveData is observed against the activity's lifecycle, loading is shown, and
 * the request goes out through the activity's socialViewModel using its topicId. On code 200 the
 * host action closes the screen and posts a bus event, while the administrator action removes the
 * row.
 */
package co.alvinor.www.moudle.social.activity

import android.view.View
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import co.alvinor.www.R
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.social.date.TopicManagerVO
import co.alvinor.www.moudle.utils.DialogUtil

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

import kotlinx.android.synthetic.main.item_topic_manager.view.*

class TopicManagerAdapter(private val activity: TopicManagerListActivity, layoutId: Int, data: List<TopicManagerVO>) :
    BaseQuickAdapter<TopicManagerVO, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder?, item: TopicManagerVO?) {
        helper!!.itemView.let { itemView ->
            if (item!!.topicManageType == "1") {
                itemView.img_handle.setImageResource(R.drawable.skin_topic_tcrl)
                val userCacheInfo = activity.userCacheInfo
                // Only the signed-in user's own host row can be exited, so on anyone else's host
                // row the button is hidden.
                if (userCacheInfo.id == item.userId) {
                    itemView.img_handle.visibility = View.VISIBLE
                } else {
                    itemView.img_handle.visibility = View.GONE
                }
                itemView.user_jobs.text = "主持人"

                itemView.img_handle.setOnClickListener {
                    DialogUtil.showGeneral(activity, "退出后将无法管理该话题\n确认退出认领？", ConfirmCallBackInterface {
                        val exitResult = MutableLiveData<BaseResponse<Any>>()
                        // Observing with the activity as owner drops this observer when the
                        // activity is destroyed.
                        exitResult.observe(activity, Observer {
                            activity.hideLoading()

                            // A null response only clears the loading indicator, and any code
                            // other than 200 is ignored the same way.
                            if (it == null) return@Observer

                            if (it.code == 200) {
                                Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show()
                                // The whole screen closes because the user no longer manages the
                                // topic. finish() does not stop this block, so the bus post below
                                // still runs.
                                activity.finish()
                                RxBus.getDefault().post(Event("TopicSetting", 6))
                            }
                        })
                        activity.showLoading("请稍等...")
                        activity.socialViewModel.exitTopic(activity.topicId!!, exitResult)
                    })
                }
            } else {
                itemView.img_handle.setImageResource(R.drawable.skin_topic_jczg)
                itemView.user_jobs.text = "管理员"
                itemView.img_handle.visibility = View.VISIBLE
                itemView.img_handle.setOnClickListener {
                    DialogUtil.showGeneral(activity, "解除将无法管理该话题\n确认解除资格？", ConfirmCallBackInterface {
                        // A fresh LiveData per confirm, so one response removes the row once.
                        val data = MutableLiveData<BaseResponse<Any>>()
                        data.observe(activity, Observer {
                            activity.hideLoading()

                            if (it == null) return@Observer

                            if (it.code == 200) {
                                // The position is read when the response arrives, not at bind
                                // time.
                                remove(helper.layoutPosition)
                            }
                        })
                        activity.showLoading("请稍等...")
                        // Both topicId and the row's userId are unwrapped with !!, so either being
                        // null throws here.
                        activity.socialViewModel.deleteTopicManager(activity.topicId!!, item.userId!!, data)
                    })
                }
            }
            // Avatar and nickname are bound the same way for both row types.
            Glide.with(activity).load(item.portrait).into(itemView.img_head)
            itemView.user_name.text = item.nickname
        }
    }
}
