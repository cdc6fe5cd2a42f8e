/*
 * Renders the header of an article detail: author, follow button, reward avatars, counters and the
 * article body, which is parsed from JSON into image, video and text blocks. bindData calls
 * initViewData first to fill these views and wire their clicks, then builds the reward-avatar
 * strip and requests the reward list. Network results arrive through MutableLiveData objects
 * observed on the activity's lifecycle, and the observers update the views. The isLoading flag is
 * shared between the follow-button click handler and both follow observers. Each bind also posts
 * the article's url, title and first text on RxBus as an ArticlePicturePathBean.
 */
package co.alvinor.www.moudle.views.social.article

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.share.data.ArticlePicturePathBean
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.SocialExceptionalActivity
import co.alvinor.www.moudle.social.activity.SocialPayActivity
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.CommentBean
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.RewardListVO
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import com.makeramen.roundedimageview.RoundedImageView

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textColor

class ArticleHeadHolder(internal val activity: AppCompatActivity, itemView: View) :
    RecyclerView.ViewHolder(itemView){
    /**
     * Set to true when a follow or unfollow request starts. Both follow observers reset it to
     * false, so further taps are ignored until a response arrives.
     */
    internal var isLoading = false
    private var isPar = false
    /**
     * Obtained with the activity as owner, so every holder in the same activity gets the same
     * SocialViewModel instance.
     */
    private val socialViewModel by lazy {
        ViewModelProvider(activity,
            SocialViewModelFactory()
        ).get(SocialViewModel::class.java)
    }

    private val dynamicDetailResult: MutableLiveData<BaseResponse<DynamicDetailVO>> =
        MutableLiveData()

    @SuppressLint("SetTextI18n")
    public fun bindData(detailVO: DynamicDetailVO) {
        // Runs before the avatar strip is set up. By the time bindData returns, the static views
        // are filled, the body adapter is attached and the share bean has been posted.
        initViewData(detailVO)
        // This list is passed to the adapter and later refilled in place by the reward observer,
        // which hands the same list back through setNewData.
        val list = ArrayList<String>()
        val manager = LinearLayoutManager(itemView.context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        itemView.findViewById<RecyclerView>(R.id.recycler_zan).layoutManager = manager
        val headAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_user_head, list) {
                @SuppressLint("CheckResult")
                override fun convert(helper: BaseViewHolder?, item: String?) {
                    val builder = Glide.with(mContext)
                        .load(item)
                    val interactionImage: ImageView = helper!!.getView(R.id.img_head)
                    builder.into(interactionImage)
                }
            }
        itemView.findViewById<RecyclerView>(R.id.recycler_zan).adapter = headAdapter

        // Each bind creates a fresh LiveData and observer tied to the activity's lifecycle, so a
        // response only updates the adapter created in that same call.
        val rewardList = MutableLiveData<BaseResponse<List<RewardListVO>>>()
        rewardList.observe(activity,
            Observer<BaseResponse<List<RewardListVO>>> { t ->
                t ?: return@Observer
                // A null or empty reward list leaves the avatars already shown in place, because
                // the list is only cleared when there is data.
                if (t.data.isNullOrEmpty().not()) {
                    list.clear()
                    t.data.forEach {
                        // Entries without a portrait are skipped.
                        it.portrait?.let { portrait -> list.add(portrait) }
                    }
                    headAdapter.setNewData(list)
                }
            })
        // Throws NullPointerException if the detail has no dynId. The "DESC" string is passed
        // through to the view model unchanged.
        socialViewModel.rewardList(detailVO.dynId!!, "DESC", rewardList)

        // Opens the full reward list, passing the article id under the key "id".
        itemView.findViewById<TextView>(R.id.tv_more_zan).setOnClickListener {
            AnkoInternals.internalStartActivity(
                activity, SocialExceptionalActivity::class.java, arrayOf(
                    "id" to detailVO.dynId
                )
            )
        }

        // Any tap on the header body posts a CommentBean built from two empty strings, for RxBus
        // subscribers of that type to handle.
        itemView.setOnClickListener {
            RxBus.getDefault().post(CommentBean("", ""))
        }
    }

    private val userViewModel by lazy {
        ViewModelProvider(
            activity,
            UserViewModelFactory()
        ).get(UserViewModel::class.java)
    }

    /**
     * Read once on first use. It supplies the current user's id for hiding the follow button and
     * as an argument to deleteFriend.
     */
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    private fun initViewData(detailVO: DynamicDetailVO) {
        // The reward screen receives the article id, the author's nickname and portrait, and the
        // article title as extras.
        itemView.findViewById<ImageView>(R.id.img_dashang).let {
            it.setOnClickListener {
                AnkoInternals.internalStartActivity(
                    activity, SocialPayActivity::class.java, arrayOf(
                        "id" to detailVO.dynId,
                        "userName" to detailVO.nickname,
                        "portrait" to detailVO.portrait,
                        "title" to detailVO.dynTitle
                    )
                )
            }
        }
        itemView.findViewById<TextView>(R.id.tv_article_title).let {
            it.text = detailVO.dynTitle
        }
        itemView.findViewById<TextView>(R.id.tv_date).let {
            it.text = detailVO.dynCreateTime
        }
        itemView.findViewById<RoundedImageView>(R.id.img_user_head).apply {
            Glide.with(activity)
                .load(detailVO.portrait)
                .into(this)
        }
        itemView.findViewById<RoundedImageView>(R.id.img_user_head).setOnClickListener {
            AnkoInternals.internalStartActivity(
                activity,
                UserDetailsActivity::class.java,
                arrayOf("userId" to detailVO.dynUserId)
            )
        }
        itemView.findViewById<TextView>(R.id.tv_username).let {
            it.text = detailVO.nickname
        }
        itemView.findViewById<TextView>(R.id.tv_author).let {
            it.text = "作者：" + detailVO.nickname
        }
        itemView.findViewById<TextView>(R.id.tv_reward_num).let {
            it.text = "打赏（${detailVO.dynRewardNum}）"
        }
        // On a code-200 response this observer switches the button to its followed style and posts
        // Event("profile", 9). isLoading is reset before the null check, so a null response still
        // re-enables the button.
        val addAttention = MutableLiveData<BaseResponse<Any>>()
        addAttention.observe(activity,
            Observer<BaseResponse<Any>> {
                isLoading = false
                it ?: return@Observer
                if (it.code == 200) {
                    itemView.findViewById<TextView>(R.id.tv_guanzhu)
                        .setBackgroundResource(R.drawable.round_light_button_theme_dark)
                    itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                    itemView.findViewById<TextView>(R.id.tv_guanzhu)
                        .textColor = ContextCompat.getColor(activity, R.color.skinColorAccent)
                    RxBus.getDefault().post(
                        Event("profile",
                            9
                        )
                    )
                }
            })
        // Mirror of the follow observer. On success it restores the unfollowed background, label
        // and white text, and posts the same profile event.
        val delAttention = MutableLiveData<BaseResponse<Any>>()
        delAttention.observe(activity,
            Observer<BaseResponse<Any>> {
                isLoading = false
                it ?: return@Observer
                if (it.code == 200) {
                    itemView.findViewById<TextView>(R.id.tv_guanzhu)
                        .setBackgroundResource(R.drawable.round_light_button_theme)
                    itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                    itemView.findViewById<TextView>(R.id.tv_guanzhu)
                        .textColor = ContextCompat.getColor(activity, R.color.white)
                    RxBus.getDefault().post(
                        Event("profile",
                            9
                        )
                    )
                }
            })
        // A null status or "2" is shown as not followed, and any other value as followed. This
        // initial setup changes only the label and text colour, not the background.
        if (detailVO.userFriendStatus == null || detailVO.userFriendStatus == "2") {
            itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
            itemView.findViewById<TextView>(R.id.tv_guanzhu)
                .textColor = ContextCompat.getColor(activity, R.color.white)
        } else {
            itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
            itemView.findViewById<TextView>(R.id.tv_guanzhu)
                .textColor = ContextCompat.getColor(activity, R.color.skinColorAccent)
        }
        itemView.findViewById<TextView>(R.id.tv_guanzhu).let {
            it.setOnClickListener {
                if (isLoading.not()) {
                    isLoading = true
                    // The button's current label decides the action. "关注" sends addFriend; any
                    // other label sends deleteFriend with the current user's id. The state
                    // therefore follows whatever label the observers last wrote.
                    if (itemView.findViewById<TextView>(R.id.tv_guanzhu).text == "关注") {
                        userViewModel.addFriend(detailVO.dynUserId!!, "", addAttention)
                    } else {
                        userViewModel.deleteFriend(
                            detailVO.dynUserId!!,
                            userCacheInfo.id,
                            delAttention
                        )
                    }
                }
            }
            // Hidden when the article's author is the signed-in user, so users cannot follow
            // themselves.
            if (detailVO.dynUserId == userCacheInfo.id) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }
        itemView.findViewById<TextView>(R.id.tv_share_num).let {
            it.text = "分享" + detailVO.dynRepostNum
        }
        itemView.findViewById<TextView>(R.id.tv_read_num).let {
            it.text = "阅读" + detailVO.dynReadNum
        }
        // The body is stored as a JSON array in dynCont, and each element becomes one row of the
        // article RecyclerView.
        val articleList = JsonUtils.getObjectList(
            detailVO.dynCont,
            ArticleContentVO::class.java
        )
        itemView.findViewById<RecyclerView>(R.id.recycler_article).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = object :
                BaseQuickAdapter<ArticleContentVO, BaseViewHolder>(
                    R.layout.item_article_content,
                    articleList
                ) {
                @SuppressLint("SetTextI18n")
                override fun convert(
                    helper: BaseViewHolder?,
                    item: ArticleContentVO?
                ) {
                    // This shadows the holder's itemView and refers to the row being bound.
                    val itemView = helper!!.itemView

                    //渲染图片内容
                    try {
                        // Image, video and text each sit in their own try, so a failure in one
                        // part only hides or clears that part. A null item makes item!! throw, and
                        // the catch hides the image.
                        if (item!!.imgUrl.isNullOrEmpty().not()) {
                            itemView.findViewById<RoundedImageView>(R.id.img_content).visibility =
                                View.VISIBLE
                            // Loaded through the application context with the memory cache
                            // skipped. The view is made visible first, because recycled rows may
                            // have hidden it.
                            Glide.with(SealApp.getApplication())
                                .load(item.imgUrl)
                                .apply(RequestOptions().skipMemoryCache(true))
                                .into(itemView.findViewById(R.id.img_content))
                        } else {
                            itemView.findViewById<RoundedImageView>(R.id.img_content).visibility =
                                View.GONE
                        }
                    } catch (e: Exception) {
                        itemView.findViewById<RoundedImageView>(R.id.img_content).visibility =
                            View.GONE
                    }

                    //渲染视频内容
                    try {
                        if (item!!.videoUrl.isNullOrEmpty().not()) {
                            itemView.findViewById<RelativeLayout>(R.id.rl_video).visibility =
                                View.VISIBLE
                            // videoUrl is comma-separated: index 0 is the playable URL and index 1
                            // is the cover image. For example, "a.mp4,a.jpg" shows a.jpg and plays
                            // a.mp4. A value with no comma makes index 1 throw, and the catch
                            // hides the video area.
                            val vieoUrlList = item.videoUrl!!.split(",")
                            Glide.with(SealApp.getApplication())
                                .load(vieoUrlList[1])
                                .apply(RequestOptions().skipMemoryCache(true))
                                .into(itemView.findViewById(R.id.video_content))
                            itemView.findViewById<RelativeLayout>(R.id.rl_video)
                                .setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // Starts playback of the first URL, with the extra
                                        // "regType" set to true.
                                        AnkoInternals.internalStartActivity(
                                            activity,
                                            VideoPlaybackActivity::class.java,
                                            arrayOf(
                                                "url" to vieoUrlList[0],
                                                "regType" to true
                                            )
                                        )
                                    }

                                })
                        } else {
                            itemView.findViewById<RelativeLayout>(R.id.rl_video).visibility =
                                View.GONE
                        }
                    } catch (e: Exception) {
                        itemView.findViewById<RelativeLayout>(R.id.rl_video).visibility =
                            View.GONE
                    }

                    //渲染文本内容
                    try {
                        if (item!!.content.isNullOrEmpty().not()) {
                            itemView.findViewById<TextView>(R.id.tv_content).text = item.content
                        } else {
                            // Setting the text to null clears any text a recycled row still shows
                            // from an earlier block.
                            itemView.findViewById<TextView>(R.id.tv_content).text = null
                        }
                    } catch (e: Exception) {
                        itemView.findViewById<TextView>(R.id.tv_content).text = null
                    }
                }

            }
        }

        // A null dynTitle makes !! throw, so the shared title falls back to "文章分享".
        val title: String = try {
            detailVO.dynTitle!!
        } catch (e: Exception) {
            "文章分享"
        }

        // A missing link is shared as an empty string rather than null.
        val url: String = try {
            detailVO.dynUrl!!
        } catch (e: Exception) {
            ""
        }

        // Takes the trimmed text of the first article block that has any. If none exists, the
        // shared content is an empty string.
        val content: String = try {
            // first throws NoSuchElementException when no block has text, and a null parsed list
            // throws at articleList!!. Both cases end in the catch.
            articleList!!.first { it.content.isNullOrEmpty().not() }
                .content!!.trim()
        } catch (e: Exception) {
            ""
        }

        // Posted on every bind, so subscribers receive the share data again each time the header
        // is rebound.
        RxBus.getDefault()
            .post(ArticlePicturePathBean(url, title, content))
    }
}
