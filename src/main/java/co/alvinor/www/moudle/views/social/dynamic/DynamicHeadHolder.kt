/*
 * Binds the header of a single dynamic post into a RecyclerView item: its video cover or image
 * grid, text, author, date, address, counts, and the follow and praise buttons. bindData hands off
 * to initViewData, which parses the JSON in dynCont and fills the views. It also creates new
 * LiveData result holders and observes them with the activity as lifecycle owner. Follow and
 * praise clicks pass those holders to UserViewModel and SocialViewModel. When a response has code
 * 200, the observers update the views and post RxBus events tagged with form, positionType and
 * positionItem. One isLoading flag holds back further follow or praise requests until a response
 * arrives, and a bind that completes ends by posting the post's share data.
 */
package co.alvinor.www.moudle.views.social.dynamic

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.share.data.DynamicPicturePathBean
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import co.alvinor.www.moudle.social.date.CommentBean
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.DynamicFocusBean
import co.alvinor.www.moudle.social.date.DynamicPraiseBean
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.MyMediaUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import com.makeramen.roundedimageview.RoundedImageView

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class DynamicHeadHolder(private val form: String, private val positionType: Int, private val positionItem: Int,
                        private val activity: AppCompatActivity,
                        itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Scoped to the activity through ViewModelProvider, so every holder built with the same
     * activity gets the same instance. It is created on first use.
     */
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(
                activity,
                SocialViewModelFactory()
        )
                .get(SocialViewModel::class.java)
    }
    /**
     * Also activity-scoped and lazy; it serves the follow and unfollow requests.
     */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(
                activity,
                UserViewModelFactory()
        )
                .get(UserViewModel::class.java)
    }
    /**
     * One flag shared by follow, unfollow and praise, so only one of these requests can be pending
     * per holder at a time.
     */
    private var isLoading: Boolean = false
    /**
     * Holds the result LiveData created by the latest bind, so the next bind can detach their
     * observers.
     */
    private val boundLiveData = ArrayList<MutableLiveData<BaseResponse<Any>>>()
    /**
     * Read from SharedInfo on first access. Its id hides the follow button on the user's own posts
     * and is passed to deleteFriend.
     */
    private val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }
    /**
     * Mirrors detailVO.isPra and is the praise state carried in the DynamicPraiseBean events.
     */
    private var isPar: Boolean = false

    /**
     * Entry point from the adapter; each call rebinds every view, listener and observer for the
     * given detail.
     */
    fun bindData(detailVO: DynamicDetailVO) {
        itemView.apply {
            initViewData(detailVO)
        }
    }

    /**
     * Refreshes the praise list for the post. It runs after a praise toggle succeeds, using the
     * same id and category string as the toggle.
     */
    private fun praiseList(dynId: String, type: String) {
        socialViewModel.socialPraiseList(dynId, type)
    }

    @SuppressLint("SetTextI18n")
    private fun initViewData(detailVO: DynamicDetailVO) {

        // The like layout is hidden on every bind, whatever the category.
        itemView.findViewById<LinearLayout>(R.id.dynamicToLikeLayout).visibility = View.GONE
        // Category "3" is shown as a single video. Every other category is shown as an image grid.
        if (detailVO.dynCategory.toString() == "3") {
            try {
                val dynamicContentVO = JsonUtils.parseObject(detailVO.dynCont, DynamicContentVO::class.java)
                // videoUrl is read as "playUrl,coverUrl". For example, "a.mp4,b.jpg" plays a.mp4
                // and loads b.jpg as the cover. A failure at any step skips the rest of this block
                // silently.
                val split = dynamicContentVO.videoUrl!!.split(",")
                itemView.findViewById<RoundedImageView>(R.id.img_video).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_video_start).visibility = View.VISIBLE
                Glide.with(activity)
                        .load(split[1])
                        .into(itemView.findViewById<RoundedImageView>(R.id.img_video))
                itemView.findViewById<TextView>(R.id.tv_content).text = dynamicContentVO.content
                // A null or unparsable aspect ratio counts as true. "1.5" gives true and "0.75"
                // gives false, and the result is passed to playback as regType.
                val type = try {
                    detailVO.dynAspectRatio!!.toFloat() > 1f
                } catch (e: Exception) {
                    true
                }
                itemView.findViewById<RoundedImageView>(R.id.img_video).setOnClickListener {
                    activity.startActivity<VideoPlaybackActivity>(
                            "url" to split[0],
                            "regType" to type
                    )
                }
                itemView.findViewById<ImageView>(R.id.img_video_start).setOnClickListener {
                    activity.startActivity<VideoPlaybackActivity>(
                            "url" to split[0],
                            "regType" to type
                    )
                }
            } catch (e: Exception) {
            }
        } else {
            val mediaList = ArrayList<String>()
            itemView.findViewById<RecyclerView>(R.id.img_recycler).visibility = View.VISIBLE
            // Three-column vertical staggered grid.
            itemView.findViewById<RecyclerView>(R.id.img_recycler).layoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
            // The adapter is built around mediaList before the list is filled, and it is attached
            // to the RecyclerView only after parsing finishes.
            val adapter = MediaAdapter(R.layout.item_order_media, mediaList)
            adapter.setMediaType(1, false)

            try {
                val dynamicContentVO = JsonUtils.parseObject(detailVO.dynCont, DynamicContentVO::class.java)
                itemView.findViewById<TextView>(R.id.tv_content).text = dynamicContentVO.content
                // A comma-separated imgUrl becomes one entry per part, so "a,b,c" gives three
                // images. Any other value becomes a single entry.
                if (dynamicContentVO.imgUrl!!.contains(",")) {
                    for (url in dynamicContentVO.imgUrl!!.split(",")) {
                        mediaList.add(url)
                    }
                } else {
                    mediaList.add(dynamicContentVO.imgUrl!!)
                }
            } catch (e: Exception) {

            }
            itemView.findViewById<RecyclerView>(R.id.img_recycler).adapter = adapter

            adapter.setOnMediaClickListener(object : MediaAdapter.OnMediaClickListener {
                override fun onMediaClick(type: Int, index: Int, path: String) {
                    // Type 0 opens the video player with regType fixed to true. Type 1 opens the
                    // image viewer at the tapped index over the whole list.
                    when (type) {
                        0 -> {
                            //点击视频
                            activity.startActivity<VideoPlaybackActivity>(
                                    "url" to path,
                                    "regType" to true
                            )
                        }
                        1 -> {
                            MyMediaUtils.imageShow(index, mediaList)
                        }
                    }
                }

                override fun deleteClick(position: Int) {

                }
            })
        }
        itemView.findViewById<TextView>(R.id.tv_name).text = detailVO.nickname
        Glide.with(activity).load(detailVO.portrait).into(itemView.findViewById<RoundedImageView>(R.id.iv_left_header))
        itemView.findViewById<RoundedImageView>(R.id.iv_left_header).setOnClickListener {
            // Tapping the avatar opens the author's profile by dynUserId.
            activity.startActivity<UserDetailsActivity>("userId" to detailVO.dynUserId)
        }
        itemView.findViewById<TextView>(R.id.tv_date).text = detailVO.dynCreateTime


        // Each bind creates fresh LiveData observed with the activity as owner; the observers
        // from the previous bind are removed first.
        boundLiveData.forEach { it.removeObservers(activity) }
        boundLiveData.clear()
        // Cleared here so that a request left pending from an earlier bind does not block clicks
        // on this one.
        isLoading = false
        val followResult = MutableLiveData<BaseResponse<Any>>()
        boundLiveData.add(followResult)
        // Any emission clears isLoading, including a null one or one with a failure code. Only
        // code 200 switches the button to the followed style and posts the profile event and a
        // follow DynamicFocusBean with true.
        followResult.observe(activity, Observer {
            isLoading = false
            it ?: return@Observer
            if (it.code == 200) {
                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                itemView.findViewById<TextView>(R.id.tv_guanzhu).textColor = itemView.resources.getColor(R.color.skinColorAccent)
                RxBus.getDefault().post(Event("profile", 9))
                RxBus.getDefault().post(DynamicFocusBean(this.form, positionType, positionItem, detailVO.dynUserId!!, 4, true))
            }
        })
        val unfollowResult = MutableLiveData<BaseResponse<Any>>()
        boundLiveData.add(unfollowResult)
        // Mirror of the follow observer: on code 200 it restores the unfollowed style and posts a
        // DynamicFocusBean with false.
        unfollowResult.observe(activity, Observer {
            isLoading = false
            it ?: return@Observer
            if (it.code == 200) {
                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_guanzhu_theme)
                itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                itemView.findViewById<TextView>(R.id.tv_guanzhu).textColor = itemView.resources.getColor(R.color.white)
                RxBus.getDefault().post(Event("profile", 9))
                RxBus.getDefault().post(DynamicFocusBean(this.form, positionType, positionItem, detailVO.dynUserId!!, 4, false))
            }
        })
        // A null, "" or "2" status is shown as not followed. Any other value is shown as followed.
        if (detailVO.userFriendStatus == null || detailVO.userFriendStatus == "" || detailVO.userFriendStatus == "2") {
            itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
            itemView.findViewById<TextView>(R.id.tv_guanzhu).textColor = itemView.resources.getColor(R.color.white)
            itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_guanzhu_theme)
        } else {
            itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
            itemView.findViewById<TextView>(R.id.tv_guanzhu).textColor = itemView.resources.getColor(R.color.skinColorAccent)
            itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_gunzhu_theme_light)
        }

        itemView.findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener {
            if (isLoading) {
                return@setOnClickListener
            }
            isLoading = true
            // The request is chosen from the button's current text, not from userFriendStatus, so
            // the label set by the last successful response decides the next action.
            if (itemView.findViewById<TextView>(R.id.tv_guanzhu).text == "关注") {
                userViewModel.addFriend(detailVO.dynUserId!!, "", followResult)
            } else {
                userViewModel.deleteFriend(detailVO.dynUserId!!, userCacheInfo.id, unfollowResult)
            }
        }
        // Authors cannot follow themselves, so the button is hidden when the post's user id equals
        // the cached user id.
        if (detailVO.dynUserId == userCacheInfo.id) {
            itemView.findViewById<TextView>(R.id.tv_guanzhu).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tv_guanzhu).visibility = View.VISIBLE
        }
        // The address row appears only when dynAddr is non-null and non-empty.
        if (detailVO.dynAddr != null && detailVO.dynAddr!!.isNotEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_address).text = detailVO.dynAddr
            itemView.findViewById<LinearLayout>(R.id.ll_address).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.ll_address).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.tv_praise_num).text = "${detailVO.dynPraiseNum}"
        itemView.findViewById<TextView>(R.id.tv_comment_num).text = "${detailVO.dynCommentNum}"
        itemView.findViewById<TextView>(R.id.tv_content).setOnClickListener {
            RxBus.getDefault().post(CommentBean("", ""))
        }
        // The praised state is taken from praiseUserId on every bind: any non-empty value counts
        // as praised.
        detailVO.isPra = !detailVO.praiseUserId.isNullOrEmpty()
        if (detailVO.isPra!!) {
            isPar = detailVO.isPra!!
            itemView.findViewById<ImageView>(R.id.img_dianzan).setImageResource(R.drawable.skin_dianzan)
        } else {
            isPar = detailVO.isPra!!
            itemView.findViewById<ImageView>(R.id.img_dianzan).setImageResource(R.drawable.ic_dianzan)
        }
        val praiseResult = MutableLiveData<BaseResponse<Any>>()
        boundLiveData.add(praiseResult)
        // On code 200 it flips isPra and adjusts the shown count by parsing its text, so "12"
        // becomes "13" after praising and "11" after un-praising. It then reloads the praise list
        // and posts the new state with the comment count parsed from its label.
        praiseResult.observe(activity, Observer {
            isLoading = false
            it ?: return@Observer
            if (it.code == 200) {
                detailVO.isPra = !detailVO.isPra!!
                isPar = detailVO.isPra!!
                if (detailVO.isPra!!) {
                    itemView.findViewById<TextView>(R.id.tv_praise_num).text = (itemView.findViewById<TextView>(R.id.tv_praise_num).text.toString().toInt() + 1).toString()
                    itemView.findViewById<ImageView>(R.id.img_dianzan).setImageResource(R.drawable.skin_dianzan)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_praise_num).text = (itemView.findViewById<TextView>(R.id.tv_praise_num).text.toString().toInt() - 1).toString()
                    itemView.findViewById<ImageView>(R.id.img_dianzan).setImageResource(R.drawable.ic_dianzan)
                }
                praiseList(detailVO.dynId!!,detailVO.dynCategory.toString())
                RxBus.getDefault().post(DynamicPraiseBean(this.form,positionType,positionItem,isPar,0,itemView.findViewById<TextView>(R.id.tv_comment_num).text.toString().toInt(),-1))
            }
        })
        // Posted on every bind, carrying the initial praise state and comment count, and it
        // differs from the post-toggle event only in the 1 passed where that event passes 0.
        RxBus.getDefault().post(DynamicPraiseBean(this.form,positionType,positionItem,isPar,1,itemView.findViewById<TextView>(R.id.tv_comment_num).text.toString().toInt(),-1))
        itemView.findViewById<ImageView>(R.id.img_dianzan).setOnClickListener {
            if (isLoading) {
                return@setOnClickListener
            }
            isLoading = true
            // The praise request goes out with dynId and the category string, and its outcome
            // reaches praiseResult above.
            socialViewModel.socialPraise(detailVO.dynId!!, detailVO.dynCategory.toString(), praiseResult)
        }
        // The share text falls back to the fixed default when the trimmed content view is empty.
        // The title becomes "<nickname>的动态分享" when a nickname exists and "动态分享" otherwise.
        var content = "示例应用动态分享"
        if ((itemView.findViewById<TextView>(R.id.tv_content)).textTrim().isNotEmpty()) {
            content = (itemView.findViewById<TextView>(R.id.tv_content)).textTrim()
        }
        var nickname = "动态分享"
        if (detailVO.nickname != null && detailVO.nickname!!.isNotEmpty()) {
            nickname = "${detailVO.nickname}的动态分享"
        }
        // Requires dynUrl to be non-null, otherwise the !! throws at the end of the bind.
        RxBus.getDefault().post(DynamicPicturePathBean(detailVO.dynUrl!!, nickname, content))

    }

    fun shareNum() {
        itemView.apply {
        }
    }
}
