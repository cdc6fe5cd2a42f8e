/*
 * Shows push messages saved locally through SharedInfo, then empties that store so each saved
 * message is shown only once. After loading, the stored PushMessageListBean is overwritten with an
 * empty list and a messageCount event is posted on RxBus. Taps route to post details by category,
 * to a web page for activity items, or to a user profile.
 */
package co.alvinor.www.moudle.notice.activity

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.notice.adapter.PushMessageAdapter
import co.alvinor.www.moudle.notice.data.PushMessageListBean
import co.alvinor.www.moudle.notice.data.PushMessageVO
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.ui.activity.WebViewActivity

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event

import kotlinx.android.synthetic.main.activity_push_message.*

import org.jetbrains.anko.startActivity

/**
 * @des    推送消息页面
 */
class PushMessageActivity : SkinBaseActivity(), PushMessageAdapter.OnItemClickListener {

    /**
     * 推送消息列表adapter
     */
    private val mAdapter by lazy {
        PushMessageAdapter()
    }

    /**
     * 数据集合
     */
    private val dataList = ArrayList<PushMessageVO>()

    /**
     * 初始化视图
     */
    override fun initView(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnMyItemClickListener(this)
        recyclerView.adapter = mAdapter
        // The adapter is bound to the list before getPushMessageList runs, since that method may
        // set an empty view by layout id.
        mAdapter.bindToRecyclerView(recyclerView)

        getPushMessageList()
    }

    /**
     * 获取已保存的推送消息
     */
    private fun getPushMessageList() {
        val entity = SharedInfo.getInstance().getEntity(PushMessageListBean::class.java)

        // A missing entity and an empty or null messageList both fall through to the empty branch.
        if (entity != null && !entity.messageList.isNullOrEmpty()) {
            mAdapter.setNewData(entity.messageList)
            clearPushMessage()
        } else {
            // dataList is empty here, so the adapter shows the empty view, whose text is then
            // replaced.
            mAdapter.setNewData(dataList)
            mAdapter.setEmptyView(R.layout.empty_view)
            val emptyText = mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt)
            emptyText.text = "暂无消息"
            // Storage is cleared in both branches, so reopening the screen shows nothing unless
            // new messages were saved in between.
            clearPushMessage()
        }
    }

    /**
     * 清空消息
     */
    private fun clearPushMessage() {
        val bean = PushMessageListBean()
        bean.messageList = ArrayList()
        SharedInfo.getInstance().saveEntity(bean)
        RxBus.getDefault().post(Event("messageCount", 9))
    }

    /**
     * 帖子详情
     */
    override fun onItemClick(item: PushMessageVO) {
        // Categories 2 and 3 open the dynamic detail with from set to push; 4 opens the topic
        // dynamic with only the id; other values are ignored.
        when (item.category) {
            "2", "3" -> {
                startActivity<SocialDynamicActivity>(
                    "from" to "push",
                    "id" to item.id,
                    "category" to item.category,
                    "positionItem" to -1,
                    "positionType" to -1
                )
            }
            "4" -> {
                startActivity<SocialTopicDynamicActivity>(
                    "id" to item.id
                )
            }
        }
    }

    /**
     * 活动详情
     */
    override fun onActivityItemClick(item: PushMessageVO) {
        // link must be non-null for activity items; the !! throws otherwise.
        startActivity<WebViewActivity>("url" to item.link!!)
    }

    /**
     * 打开用户主页
     */
    override fun userDetails(item: PushMessageVO) {
        startActivity<UserDetailsActivity>(
            "userId" to item.userId
        )
    }

    /**
     * 返回当前layout的布局资源id
     * @return layout的布局资源id
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_push_message
    }
}
