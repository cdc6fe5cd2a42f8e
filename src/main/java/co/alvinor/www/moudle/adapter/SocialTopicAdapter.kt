/*
 * Binds one SocialChildItem per list row, using item_social_topic. Each row gets an image, a text
 * block, the title and two counters. dynCategory chooses how dynCont is parsed: 1 is a JSON list,
 * 3 is a video, 4 uses dynUrl, and every other value is an image. Parse exceptions in categories
 * 1, 4 and the image branch are caught and ignored, so the title, counters and row click are still
 * bound. Clicks go to the listener given to setOnItemListenerClickListener, and every Glide load
 * shares the options field.
 */
package co.alvinor.www.moudle.adapter

import android.view.View
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.SocialChildItem

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.JsonUtils
import com.makeramen.roundedimageview.RoundedImageView

class SocialTopicAdapter : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(R.layout.item_social_topic) {

    /**
     * Stays null until setOnItemListenerClickListener is called; a row click is dropped while it
     * is null.
     */
    private var onItemListener: OnItemClickListener? = null
    override fun convert(helper: BaseViewHolder, item: SocialChildItem) {
        val itemView = helper.itemView
        // Restored on every bind because the video branch can hide this view.
        itemView.findViewById<View>(R.id.tv_content).visibility = View.VISIBLE
        // 文本
        if (item.dynCategory == 1) {
            try {
                // dynCont holds a JSON array here, with each entry carrying an image URL, text, or
                // both.
                val objListData = JsonUtils.getObjectList(item.dynCont, ArticleContentVO::class.java)
                // 先加载图片
                for (entityImg in objListData) {
                    // Every non-empty imgUrl is loaded into the same view, so the last one wins.
                    // For entries [A, text, B], image B is shown.
                    if (entityImg.imgUrl != null && entityImg.imgUrl!!.isNotEmpty()) {
                        Glide.with(mContext).load(entityImg.imgUrl).
                                centerCrop().apply(options)
                                .into(itemView.findViewById<View>(R.id.img_content) as RoundedImageView)
                    }
                }
                // 再设置文字
                for (entityTxt in objListData) {
                    // As with images, the last non-empty content is the text shown.
                    if (entityTxt.content != null && entityTxt.content!!.isNotEmpty()) {
                        (itemView.findViewById<View>(R.id.tv_content) as TextView).text = entityTxt.content
                    }
                }
            } catch (e: Exception) {
            }
        } else if (item.dynCategory == 3) {
            // 视频
            val entityImg = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
            // videoUrl is comma-separated: part 0 is handed to the listener on tap, and part 1 is
            // loaded as the cover. For example, "v.mp4,c.jpg" shows c.jpg and reports v.mp4.
            val urlArrs = entityImg.videoUrl!!.split(",")
            Glide.with(mContext).load(urlArrs[1]).
                    centerCrop().apply(options)
                    .into(itemView.findViewById<View>(R.id.img_content) as RoundedImageView)
            // An empty content hides the text view; the next bind makes it visible again.
            if (entityImg.content!!.isEmpty()) {
                itemView.findViewById<View>(R.id.tv_content).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.tv_content).visibility = View.VISIBLE
                (itemView.findViewById<View>(R.id.tv_content) as TextView).text = entityImg.content
            }
            // In this category a tap on the image reports the video URL instead of the row click.
            itemView.findViewById<View>(R.id.img_content).setOnClickListener {
                onItemListener!!.onItemVideoClick(urlArrs[0])
            }
        } else if (item.dynCategory == 4) {
            // The image comes from item.dynUrl, not from the parsed dynCont.
            Glide.with(mContext).load(item.dynUrl).
                    centerCrop().apply(options)
                    .into(itemView.findViewById<View>(R.id.img_content) as RoundedImageView)
            try {
                // Only the text from the parsed object reaches the view; the imgUrl worked out
                // below is not loaded anywhere.
                val entityImg = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                (itemView.findViewById<View>(R.id.tv_content) as TextView).text = entityImg?.content
                var imgUrl = ""
                if (!entityImg.imgUrl!!.contains(",")) {
                    imgUrl = entityImg.imgUrl!!.split(",")[0]
                } else {
                    imgUrl = entityImg.imgUrl!!
                }
            } catch (e: Exception) {
            }

        } else {
            // 图片
            try {
                // Category 2 and any other unlisted value take this image path.
                val entityImg = JsonUtils.parseObject(item.dynCont, DynamicContentVO::class.java)
                var imgUrl = ""
                // 多张图片时取第一张
                if (entityImg.imgUrl!!.contains(",")) {
                    // For example, "a.jpg,b.jpg" loads only "a.jpg".
                    imgUrl = entityImg.imgUrl!!.split(",")[0]
                } else {
                    imgUrl = entityImg.imgUrl!!
                }
                Glide.with(mContext).load(imgUrl).
                        centerCrop().apply(options)
                        .into(itemView.findViewById<View>(R.id.img_content) as RoundedImageView)
                (itemView.findViewById<View>(R.id.tv_content) as TextView).text = entityImg.content
            } catch (e: Exception) {
            }
        }
        (itemView.findViewById<View>(R.id.tv_title) as TextView).text = item.dynTitle
        (itemView.findViewById<View>(R.id.tv_canyu) as TextView).text = "参与数：" + item.dynTopicDynNum
        (itemView.findViewById<View>(R.id.tv_read) as TextView).text = "阅读数：" + item.dynReadNum
        // Replaced on every bind. The position is read from layoutPosition when the click happens,
        // not when the row is bound.
        itemView.setOnClickListener {
            if (onItemListener != null) {
                onItemListener!!.onItemClick(item, helper.layoutPosition)
            }
        }
    }

    fun setOnItemListenerClickListener(listener: SocialTopicAdapter.OnItemClickListener) {
        this.onItemListener = listener
    }

    /**
     * Shows ic_place_holder when a load fails, and is applied to every Glide load in this adapter.
     */
    var options: RequestOptions = RequestOptions()
            .error(R.drawable.ic_place_holder)


    /**
     * onItemVideoClick is called only from the video branch's image tap.
     */
    interface OnItemClickListener {
        fun onItemClick(item: SocialChildItem, position: Int)
        fun onItemVideoClick(videoUrl: String)
    }
}
