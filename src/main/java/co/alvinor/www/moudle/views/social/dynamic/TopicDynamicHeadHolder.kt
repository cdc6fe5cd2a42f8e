/*
 * Fills the header of a topic page from a topic-detail request and passes data from that result to
 * other listeners. bindData first registers an observer on dynamicDetailResult and then asks the
 * activity-scoped SocialViewModel to fill it. When the detail arrives, the observer sets the
 * title, counts, host line, background, introduction and follow button. It then posts comment
 * counts, a host-apply flag and share data (picture path, title, text) on RxBus. Follow and
 * unfollow both call collectionTopic, but each passes its own LiveData so the matching observer
 * knows which button state to show; isLoading blocks repeat clicks until a result returns.
 */
package co.alvinor.www.moudle.views.social.dynamic

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.share.data.TopicPicturePathBean
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.ApplyHostBean
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.TopicCommentsRefreshBean
import co.alvinor.www.moudle.social.date.TopicDynamicRefreshBean
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.net.base.BaseResponse

/**
 * from, positionType and positionItem are not used for binding; they are only copied into the
 * TopicCommentsRefreshBean posted for each detail result.
 */
class TopicDynamicHeadHolder(internal val activity: AppCompatActivity, private val topicId: String, internal val from: String, internal val positionType: Int, internal val positionItem: Int, itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set on a follow click and cleared by either result observer before its null check, so even a
     * null result unlocks the button.
     */
    internal var isLoading = false

    /**
     * Obtained from the activity's ViewModelProvider, so it is the activity's SocialViewModel
     * instance rather than one owned by this holder.
     */
    internal val socialViewModel by lazy {
        ViewModelProvider(activity, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    /**
     * Filled by socialViewModel.topicDetail; the observer registered in bindData handles each
     * emitted value.
     */
    private val dynamicDetailResult = MutableLiveData<BaseResponse<DynamicDetailVO>>()

    /**
     * Receives the result of a follow request; passing this LiveData rather than deleteTopicResult
     * is what makes the result switch the button to the followed state.
     */
    private val addTopicResult = MutableLiveData<BaseResponse<Any>>()

    private val deleteTopicResult = MutableLiveData<BaseResponse<Any>>()

    var options = RequestOptions().error(R.color.__transparent)

    fun bindData() {
        itemView.apply {

            // Runs for each detail value the LiveData delivers while the activity is at least
            // started; a null value is ignored.
            dynamicDetailResult.observe(activity, Observer {
                it ?: let { return@Observer }
                findViewById<TextView>(R.id.tv_title).text = it.data.dynTitle
                findViewById<TextView>(R.id.tv_canyu).text = "参与数：${it.data.dynTopicDynNum}"
                findViewById<TextView>(R.id.tv_read).text = "阅读数：${it.data.dynReadNum}"

                // Posts the fresh participant and read counts together with the list position, so
                // a listener can update the matching entry.
                RxBus.getDefault().post(TopicCommentsRefreshBean(
                        from,
                        positionType,
                        positionItem,
                        it.data.dynTopicDynNum,
                        it.data.dynReadNum
                ))

                // The background image loads only when the topic has a host; otherwise it is set
                // to transparent, which also replaces any image left from an earlier result.
                if (it.data.hostId != null && it.data.hostId!!.isNotEmpty()) {
                    Glide.with(activity)
                            .load(it.data.dynUrl).centerCrop()
                            .into(findViewById<ImageView>(R.id.img_head_bg))
                } else {
                    findViewById<ImageView>(R.id.img_head_bg).setImageResource(R.color.__transparent)
                }

                // Registered once per holder, tied to the activity's lifecycle. Observing again on a
                // later bind would replay the last follow result at once.
                if (!addTopicResult.hasObservers()) addTopicResult.observe(this@TopicDynamicHeadHolder.activity, Observer { re ->
                    isLoading = false
                    // The null check comes after the isLoading reset, so a null result still
                    // re-enables clicks.
                    re ?: let { return@Observer }

                    // Only code 200 changes the button; any other code leaves its state as it was
                    // and only unlocks it.
                    if (re.code == 200) {
                        findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_gunzhu_theme_light)

                        findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                        findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ContextCompat.getColor(context, R.color.skinColorAccent))
                        RxBus.getDefault().post(TopicDynamicRefreshBean(-1))

                    }
                })

                if (!deleteTopicResult.hasObservers()) deleteTopicResult.observe(this@TopicDynamicHeadHolder.activity, Observer { re ->
                    isLoading = false
                    re ?: let { return@Observer }

                    if (re.code == 200) {
                        findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_guanzhu_theme)

                        findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                        findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ContextCompat.getColor(context, R.color.white))
                        RxBus.getDefault().post(TopicDynamicRefreshBean(-1))
                    }
                })
                // The starting follow state comes from collUserId: a non-empty value shows "已关注",
                // while null or empty shows "关注".
                if (it.data.collUserId?.isNotEmpty() == true) {
                    findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                    findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ContextCompat.getColor(context, R.color.skinColorAccent))
                    findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                } else {
                    findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                    findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ContextCompat.getColor(context, R.color.white))
                    findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_guanzhu_theme)
                }

                // The listener captures this detail value, so dynId comes from the most recent
                // result; a null dynId makes the !! throw.
                findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener { _ ->
                    if (!isLoading) {
                        isLoading = true
                        // The request type follows the button's current text. "关注" sends the
                        // result to addTopicResult, and any other text sends it to
                        // deleteTopicResult.
                        if (findViewById<TextView>(R.id.tv_guanzhu).text == "关注") {
                            socialViewModel.collectionTopic(it.data.dynId!!, addTopicResult)
                        } else {
                            socialViewModel.collectionTopic(it.data.dynId!!, deleteTopicResult)
                        }
                    }
                }

                // The follow button is shown only once a detail result has arrived.
                findViewById<TextView>(R.id.tv_guanzhu).visibility = View.VISIBLE
                if (it.data.hostNickname != null && it.data.hostNickname!!.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_host).text = "主持人：${it.data.hostNickname}"
                } else {
                    findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                }
                // selfManageType "1" or "2" posts true; any other value, null included, posts
                // false.
                if (it.data.selfManageType == "1" || it.data.selfManageType == "2") {
                    val bus = RxBus.getDefault()
                    bus.post(ApplyHostBean(true))
                } else {
                    val bus = RxBus.getDefault()
                    bus.post(ApplyHostBean(false))
                }
                // The default share text is kept when the topic has no introduction.
                var content = "远山话题分享"
                val introduction = it.data.introduction
                if (introduction != null && introduction.length > 40) {
                    // Long introductions are cut to 40 characters until "more" is tapped
                    findViewById<TextView>(R.id.tv_content).text = introduction.substring(0..39)
                    findViewById<LinearLayout>(R.id.ll_more).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_more).setOnClickListener { _ ->
                        findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_content).text = it.data.introduction
                    }
                    // Read right after truncation, so for a 55-character introduction the share
                    // text is the trimmed first 40 characters, not the full text shown after
                    // tapping "more".
                    content = findViewById<TextView>(R.id.tv_content).textTrim()
                } else {
                    if (!it.data.introduction.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_content).text = it.data.introduction
                        content = findViewById<TextView>(R.id.tv_content).textTrim()
                    } else {
                        // The "暂无简介" placeholder is not copied into content, so sharing uses the
                        // default text.
                        findViewById<TextView>(R.id.tv_content).text = "暂无简介"
                    }
                }

                var title = "话题分享"

                try {
                    // A null dynTitle makes !! throw, which is caught, so title keeps "话题分享".
                    title = it.data.dynTitle!!
                } catch (e: Exception) {
                }

                val bus = RxBus.getDefault()
                // A detail without dynUrl posts an empty picture path.
                bus.post(TopicPicturePathBean(
                        it.data.dynUrl ?: "",
                        title,
                        content
                ))
            })
            // The request starts after the observer is registered; its result comes back through
            // dynamicDetailResult.
            socialViewModel.topicDetail(topicId, dynamicDetailResult)
        }

    }
}
