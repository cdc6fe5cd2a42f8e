/*
 * Binds topic feed rows for article, video and image posts, taking the current user, activity,
 * view model, topic id and the last action result from the owning TopicDynamicCategoryView. A full
 * bind goes through convert, which builds the row. That covers the media grid, author details, the
 * follow and like controls, and the edit panel. For host-ranking rows it also starts two network
 * requests, whose results come back through LiveData observers. A bind with payloads skips convert
 * and only updates counts, the like icon or the follow button, choosing the update by
 * categoryView.comment. The follow and like controls each pair a click listener with a result
 * observer through a per-bind loading flag and a LiveData kept in the row view's tag, so a
 * recycled row drops the previous item's observers before it gets new ones.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.social.adapter.TopicHostRankingAdapter
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.social.date.TopicHostRankingVO

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils
import com.makeramen.roundedimageview.RoundedImageView

import kotlin.jvm.internal.Ref

/**
 * Both bind paths read shared state from categoryView: the user cache, the activity used as
 * context and LifecycleOwner, socialViewModel, topicId, and the comment, comments, par and focus
 * fields.
 */
@SuppressLint("SetTextI18n")
class TopicDynamicAdapter constructor(val categoryView: TopicDynamicCategoryView, layoutResId: Int, data:MutableList<SocialChildItem>) : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(layoutResId, data) {
    val view: TopicDynamicCategoryView get() = categoryView

    /**
     * Partial rebinds are driven by fields on categoryView, not by the payload objects. Only
     * whether payloads is empty is checked, and an empty list falls through to a full bind via
     * convert.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // categoryView.comment selects the update. 1 copies categoryView.comments into the
            // comment count, and 0 applies a like toggle. 3 always shows the followed style. 4
            // follows or unfollows according to categoryView.focus and also writes
            // userFriendStatus, so a later full bind agrees. Any other value changes nothing.
            if (categoryView.comment == 1) {
                //动态的评论
                val tv_ping_lun_num = holder.itemView.findViewById<TextView>(R.id.tv_ping_lun_num)
                tv_ping_lun_num.text = categoryView.comments.toString()
            } else if (categoryView.comment == 0) {
                //动态的点赞
                val tv_praise_num = holder.itemView.findViewById<TextView>(R.id.tv_praise_num)
                // The old count is read back from the TextView, so it must hold a plain integer or
                // toInt throws. Example: text "12", par true and isPra false give isPra true, the
                // lit icon and "13". par false on a liked item gives "11".
                val likeNum = tv_praise_num.text.toString().toInt()
                // The count moves only when par differs from the stored isPra, so a second notify
                // with the same par leaves the count alone.
                if (categoryView.par != data[position].isPra) {
                    data[position].isPra = categoryView.par
                    if (categoryView.par) {//已赞
                        data[position].isPra = true
                        val img_dianzan = holder.itemView.findViewById<ImageView>(R.id.img_dianzan)
                        img_dianzan.setImageResource(R.drawable.light_dianzan)
                        val tv_praise_num = holder.itemView.findViewById<TextView>(R.id.tv_praise_num)
                        tv_praise_num.text = (likeNum + 1).toString()
                    } else {
                        data[position].isPra = false
                        val img_dianzan = holder.itemView.findViewById<ImageView>(R.id.img_dianzan)
                        img_dianzan.setImageResource(R.drawable.ic_dianzan)
                        val tv_praise_num = holder.itemView.findViewById<TextView>(R.id.tv_praise_num)
                        tv_praise_num.text = (likeNum - 1).toString()
                    }
                }
            } else if (categoryView.comment == 3) {
                //更新关注状态
                val tv_guanzhu = holder.itemView.findViewById<TextView>(R.id.tv_guanzhu)
                tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                val tv_guanzhu_1 = holder.itemView.findViewById<TextView>(R.id.tv_guanzhu)
                tv_guanzhu_1.text = "已关注"
                val tv_guanzhu_2 = holder.itemView.findViewById<TextView>(R.id.tv_guanzhu)
                tv_guanzhu_2.setTextColor(ContextCompat.getColor(categoryView.activity, R.color.skinColorAccent))
            } else if (categoryView.comment == 4) {
                //用户关注
                if (categoryView.focus) {
                    //关注后
                    data[position].userFriendStatus = "1"
                    // Status "1" is non-empty and not "2", so convert later renders this row as
                    // followed.
                    val tv_guanzhu_click = holder.itemView.findViewById<TextView>(R.id.tv_guanzhu)
                    tv_guanzhu_click.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                    val tv_guanzhu_click_1 = holder.itemView.findViewById<TextView>(R.id.tv_guanzhu)
                    tv_guanzhu_click_1.text = "已关注"
                    val tv_guanzhu_click_2 = holder.itemView.findViewById<TextView>(R.id.tv_guanzhu)
                    tv_guanzhu_click_2.setTextColor(ContextCompat.getColor(categoryView.activity, R.color.skinColorAccent))
                } else {
                    //取消关注后
                    data[position].userFriendStatus = ""
                    // The empty status makes convert's null-or-empty check pick the unfollowed
                    // style on the next full bind.
                    val tv_guanzhu_click = holder.itemView.findViewById<TextView>(R.id.tv_guanzhu)
                    tv_guanzhu_click.setBackgroundResource(R.drawable.round_guanzhu_theme)
                    val tv_guanzhu_click_1 = holder.itemView.findViewById<TextView>(R.id.tv_guanzhu)
                    tv_guanzhu_click_1.text = "关注"
                    val tv_guanzhu_click_3 = holder.itemView.findViewById<TextView>(R.id.tv_guanzhu)
                    tv_guanzhu_click_3.setTextColor(ContextCompat.getColor(categoryView.activity, R.color.white))
                }
            }
        }
    }

    /**
     * Every view of the row is rebuilt from item, since a recycled holder still carries the
     * previous item's texts, listeners and tags. Both parameters are forced non-null.
     */
    override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
        //多媒体
        val dataList = ArrayList<String>()
        //父容器
        val recyclerView = helper!!.itemView.findViewById<RecyclerView>(R.id.img_content)
        // Media thumbnails are laid out in three vertical staggered columns.
        recyclerView.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // dataList starts empty and is filled by whichever branch below matches.
        val mediaAdapter = MediaAdapter(R.layout.item_order_media, dataList)
        //文章
        if (item!!.dynCategory != null && item.dynCategory == 1) {
            mediaAdapter.setMediaType(0, false)
            // If parsing fails or a forced field is null, the rest of this block is skipped. The
            // row's text is then cleared.
            try {
                // dynCont holds a JSON array. Each entry with non-null content overwrites the
                // text, so the last one wins: contents "a", null, "b" show "b". The article's
                // dynUrl is the only media entry.
                val contentInfoList = JsonUtils.getObjectList(item.dynCont, ArticleContentVO::class.java)
                dataList.add(item.dynUrl!!)
                for (contentInfo in contentInfoList) {
                    if (contentInfo.content != null) {
                        //文本
                        val tv_content = helper.itemView.findViewById<TextView>(R.id.tv_content)
                        tv_content.text = contentInfo.content
                    }
                }

            } catch (e: Exception) {
                helper.itemView.findViewById<TextView>(R.id.tv_content).text = ""
            }
            //视频
        } else if (item.dynCategory != null && item.dynCategory == 3) {
            // Videos use the same media type 0 as articles, and the cover image is handed
            // separately to the click listener.
            mediaAdapter.setMediaType(0, false)
            try {
                val contentInfo = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                // videoUrl is read as "cover,video": "a.jpg,b.mp4" adds "b.mp4" to the media list
                // and gives "a.jpg" to the click listener. Without a comma, index 1 throws, and
                // the video branch clears the row's text.
                val videoString = contentInfo.videoUrl!!.split(",")
                dataList.add(videoString[1])
                val image = videoString[0]
                //文本
                val tv_content = helper.itemView.findViewById<TextView>(R.id.tv_content)
                tv_content.text = contentInfo.content
                mediaAdapter.setOnMediaClickListener(VideoMediaClickListener(image, this@TopicDynamicAdapter, item, helper))
            } catch (e: Exception) {
                helper.itemView.findViewById<TextView>(R.id.tv_content).text = ""
            }
            //图片
        } else {
            // Image posts use media type 1, and the click listener receives the whole URL list
            // built below.
            mediaAdapter.setMediaType(1, false)
            // Cleared first so a failed parse doesn't leave an earlier item's text in the row.
            helper.itemView.findViewById<TextView>(R.id.tv_content).text = ""
            try {
                val contentInfo = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                // The text is set before the images, so a post without imgUrl still shows it.
                //文本
                val tv_content = helper.itemView.findViewById<TextView>(R.id.tv_content)
                tv_content.text = contentInfo.content
                // A comma-separated imgUrl becomes one entry per part: "a.jpg,b.jpg" adds two
                // URLs, and "a.jpg" adds one. A null imgUrl throws after the text is set, leaving
                // no media and no click listener.
                if (contentInfo.imgUrl!!.contains(",")) {
                    val onlyStringList = contentInfo.imgUrl!!.split(",")
                    for (i in onlyStringList.indices) {
                        dataList.add(onlyStringList[i])
                    }
                } else {
                    dataList.add(contentInfo.imgUrl!!)
                }
                mediaAdapter.setOnMediaClickListener(MediaClickListener(dataList))

            } catch (e: Exception) {

            }
        }
        // The adapter is attached only after the branch above has finished adding to dataList.
        val rv_list = helper.itemView.findViewById<RecyclerView>(R.id.img_content)
        rv_list.adapter = mediaAdapter

        item.dynTitle?.takeIf { it.isNotEmpty() }?.apply {
            item.dynTitle!!
        }

        item.dynIntroduction?.takeIf { it.isNotEmpty() }?.apply {
            item.dynIntroduction!!
        }

        //设置头像
        Glide.with(categoryView.activity).load(item.portrait).into(helper.itemView.findViewById<RoundedImageView>(R.id.img_user_head))
        //设置用户昵称
        val tv_username = helper.itemView.findViewById<TextView>(R.id.tv_username)
        tv_username.text = item.nickname
        //设置动态创建时间
        val tv_date = helper.itemView.findViewById<TextView>(R.id.tv_date)
        tv_date.text = item.dynCreateTime
        //设置关注状态
        if (item.dynUserId == categoryView.userCacheInfo.id) {
            //隐藏关注按钮
            val tv_guanzhu = helper.itemView.findViewById<TextView>(R.id.tv_guanzhu)
            // On the user's own posts, found by comparing dynUserId with the cached user id, the
            // button is hidden. The edit block further down overrides this with INVISIBLE.
            tv_guanzhu.visibility = View.GONE
        } else {
            //显示关注按钮
            val tv_guanzhu = helper.itemView.findViewById<TextView>(R.id.tv_guanzhu)
            tv_guanzhu.visibility = View.VISIBLE
            // Status "2", null or empty shows the unfollowed style. Any other non-empty value,
            // such as "1" after a follow, shows followed.
            if (item.userFriendStatus != null && item.userFriendStatus!!.isNotEmpty()) {
                if (item.userFriendStatus == "2") {
                    tv_guanzhu.text = "关注"
                    tv_guanzhu.setTextColor(ContextCompat.getColor(categoryView.activity, R.color.white))
                    tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
                } else {
                    tv_guanzhu.text = "已关注"
                    tv_guanzhu.setTextColor(ContextCompat.getColor(categoryView.activity, R.color.skinColorAccent))
                    //更新关注状态
                    tv_guanzhu.setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                }
            } else {
                tv_guanzhu.text = "关注"
                tv_guanzhu.setTextColor(ContextCompat.getColor(categoryView.activity, R.color.white))
                tv_guanzhu.setBackgroundResource(R.drawable.round_guanzhu_theme)
            }

            //关注事件
            val followLoading = Ref.BooleanRef()
            (helper.itemView.getTag(R.id.tv_guanzhu) as? MutableLiveData<*>)?.removeObservers(categoryView.activity as LifecycleOwner)
            // A fresh LiveData per bind is stored in the row's tag under tv_guanzhu, after the
            // previous one's observers were removed. This way a recycled row stops reacting to the
            // old item's follow result. The click listener and the observer share followLoading,
            // which lives only for this bind.
            val followObserve = MutableLiveData<BaseResponse<Any>>()
            helper.itemView.setTag(R.id.tv_guanzhu, followObserve)
            followObserve.observe(categoryView.activity as LifecycleOwner, FollowResultObserver<Any>(helper.itemView, followLoading, this, item, helper))
            helper.itemView.findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener(FollowClickListener(helper.itemView, followLoading, followObserve, this, item, helper))
        }

        //设置用户的地址
        val tv_address = helper.itemView.findViewById<TextView>(R.id.tv_address)
        tv_address.text = item.dynAddr
        //设置点赞数量
        val tv_praise_num = helper.itemView.findViewById<TextView>(R.id.tv_praise_num)
        // Counts come straight from the item here. Partial rebinds then adjust the displayed text
        // in place.
        tv_praise_num.text = item.dynPraiseNum.toString()
        //设置评论数量
        val tv_ping_lun_num = helper.itemView.findViewById<TextView>(R.id.tv_ping_lun_num)
        tv_ping_lun_num.text = item.dynCommentNum.toString()
        //设置点赞状态
        val praiseLoading = Ref.BooleanRef()
        // isPra is recomputed from praUserId on every full bind, overriding any value a partial
        // rebind stored. Example: a null or empty praUserId gives false and the unselected icon.
        item.isPra = !item.praUserId.isNullOrEmpty()
        if (item.isPra) {
            val img_dianzan = helper.itemView.findViewById<ImageView>(R.id.img_dianzan)
            img_dianzan.setImageResource(R.drawable.bottom_like_selecte)
        } else {
            val img_dianzan = helper.itemView.findViewById<ImageView>(R.id.img_dianzan)
            img_dianzan.setImageResource(R.drawable.bottom_like_unselecte)
        }
        //点赞事件
        (helper.itemView.getTag(R.id.ll_dianzan) as? MutableLiveData<*>)?.removeObservers(categoryView.activity as LifecycleOwner)
        // The previous LiveData under the ll_dianzan tag has just lost its observers, and this one
        // replaces it.
        val priseObserve = MutableLiveData<BaseResponse<Any>>()
        helper.itemView.setTag(R.id.ll_dianzan, priseObserve)
        // Like the follow flow, this is a new LiveData and observer per bind, with the shared
        // praiseLoading flag.
        priseObserve.observe(categoryView.activity as LifecycleOwner, PraiseResultObserver<Any>(helper.itemView, praiseLoading, this, item, helper))
        helper.itemView.findViewById<LinearLayout>(R.id.ll_dianzan).setOnClickListener(PraiseClickListener(praiseLoading, priseObserve, this, item, helper))
        //点击头像
        helper.itemView.findViewById<RoundedImageView>(R.id.img_user_head).setOnClickListener(UserDetailClickListener(this, item, helper))

        //判断是否加载编辑
        if (item.dynUserId == categoryView.userCacheInfo.id) {
            //显示编辑
            val ll_edit = helper.itemView.findViewById<LinearLayout>(R.id.ll_edit)
            // Own posts show the edit panel with a visibility label: dynPublic "1" reads as
            // public, and any other value reads as friends-only.
            ll_edit.visibility = View.VISIBLE
            //点击事件
            helper.itemView.findViewById<LinearLayout>(R.id.ll_edit).setOnClickListener(DynamicMoreClickListener(helper.itemView, this, item, helper))
            //状态是否公开
            if (item.dynPublic == "1") {
                val tv_public = helper.itemView.findViewById<TextView>(R.id.tv_public)
                tv_public.text = "公开"
            } else {
                val tv_public = helper.itemView.findViewById<TextView>(R.id.tv_public)
                tv_public.text = "仅好友可见"
            }
            //隐藏关注
            val tv_guanzhu = helper.itemView.findViewById<TextView>(R.id.tv_guanzhu)
            // This runs after the follow block, so on own posts the follow button ends INVISIBLE
            // and keeps its layout space.
            tv_guanzhu.visibility = View.INVISIBLE
        } else {
            //隐藏编辑
            val ll_edit = helper.itemView.findViewById<LinearLayout>(R.id.ll_edit)
            // For other users' posts the edit panel is removed and the follow button is shown
            // again, matching the follow block above.
            ll_edit.visibility = View.GONE
            //显示关注
            val tv_guanzhu = helper.itemView.findViewById<TextView>(R.id.tv_guanzhu)
            tv_guanzhu.visibility = View.VISIBLE
        }

        //点击进入贴子
        helper.itemView.findViewById<LinearLayout>(R.id.ll_topic_content).setOnClickListener(DynamicDetailClickListener(this, item, helper))


        //判断是否是帖主
        if (item.hostRanking) {
            //帖主排行
            val ll_topic_ranking = helper.itemView.findViewById<LinearLayout>(R.id.ll_topic_ranking)
            // Host-ranking rows show a horizontal ranking strip and start two requests on every
            // bind, both keyed by categoryView.topicId.
            ll_topic_ranking.visibility = View.VISIBLE
            //查看贴主排行榜
            helper.itemView.findViewById<LinearLayout>(R.id.ll_ranking_list).setOnClickListener(TopicRankingClickListener(this, item, helper))

            //子容器
            val linearLayoutManager = LinearLayoutManager(categoryView.activity)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            val ranking_recycler = helper.itemView.findViewById<RecyclerView>(R.id.ranking_recycler)
            ranking_recycler.layoutManager = linearLayoutManager
            val rankingAdapter = TopicHostRankingAdapter(categoryView.activity)
            ranking_recycler.adapter = rankingAdapter
            // hostRankingList is handed topicLiveData to deliver into, and its observer holds
            // rankingAdapter to receive the list.
            val topicLiveData = MutableLiveData<BaseResponse<List<TopicHostRankingVO>>>()
            topicLiveData.observe(categoryView.activity as LifecycleOwner, TopicRankingObserver<Any>(helper.itemView, rankingAdapter))
            categoryView.socialViewModel.hostRankingList(categoryView.topicId, topicLiveData)
            //查看帖子详情
            val rankingLiveData = MutableLiveData<BaseResponse<DynamicDetailVO>>()
            // The topic detail result goes to HostInfoObserver together with this row's item and
            // holder.
            rankingLiveData.observe(categoryView.activity as LifecycleOwner, HostInfoObserver<Any>(helper.itemView, this, item, helper))
            categoryView.socialViewModel.topicDetail(categoryView.topicId, rankingLiveData)
        } else {
            //帖主排行
            val ll_topic_ranking = helper.itemView.findViewById<LinearLayout>(R.id.ll_topic_ranking)
            // Other rows hide the strip and make no ranking requests.
            ll_topic_ranking.visibility = View.GONE
        }
    }
}
