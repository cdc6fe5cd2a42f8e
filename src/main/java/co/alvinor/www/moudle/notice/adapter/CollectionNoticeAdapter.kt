/*
 * Binds collection notices to rows of item_collection_message: convert fills each row's texts and
 * two images from one CollectionNoticeVO and wires the row tap to a listener. The listener is
 * stored by setOnMyItemClickListener and read only when a row is tapped, so it must be set before
 * the list can be clicked.
 */
package co.alvinor.www.moudle.notice.adapter

import android.view.View
import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.notice.data.CollectionNoticeVO
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.item_collection_message.view.*

class CollectionNoticeAdapter() :
    BaseQuickAdapter<CollectionNoticeVO, BaseViewHolder>(R.layout.item_collection_message) {
    // Null until setOnMyItemClickListener runs; the row click reads it with !!.
    private var itemClickListener: CollectionNoticeAdapter.OnItemClickListener? = null
    /**
     *@describe 点击事件接口
     */
    interface OnItemClickListener {
        /**
         * 用户头像点击事件,需要传入用户ID
         */
        fun onUserClick(id: String)

        /**
         * 动态点击事件,传入一个动态VO
         */
        fun onItemClick(item: CollectionNoticeVO)
    }

    /**
     * 设置点击事件
     *
     * @param listener 传入一个自定义接口
     */
    fun setOnMyItemClickListener(listener: CollectionNoticeAdapter.OnItemClickListener) {
        this.itemClickListener = listener
    }

    protected override fun convert(helper: BaseViewHolder?, item: CollectionNoticeVO?) {

        val helper1: BaseViewHolder = helper!!
        val itemView: View = helper1.itemView
        // Categories "2" and "3" get the same dynamic text. Any value other than "1" to "4" clears
        // the text here.
        when (item!!.dynCategory) {
            "1" -> itemView.tv_content.setText("收藏了您的文章")
            "2" -> itemView.tv_content.setText("收藏了您的动态")
            "3" -> itemView.tv_content.setText("收藏了您的动态")
            "4" -> itemView.tv_content.setText("收藏了您的话题")
            else -> itemView.tv_content.setText("")
        }
        itemView.tv_name.setText(item.uNickname)
        itemView.tv_date.setText(item.createTime)
        // Category "1" shows the title here, while every other category, unknown ones included,
        // shows dynCont; for example "4" shows the content text.
        if (item.dynCategory == "1") {
            itemView.tv_result.setText(item.title)
        } else {
            itemView.tv_result.setText(item.dynCont)
        }
        // Loading through the application context ties the request to the application's lifecycle,
        // not to this row's screen.
        Glide.with(SealApp.getApplication()).load(item.uPortrait).into(
            itemView.iv_left_header
        )
        Glide.with(SealApp.getApplication()).load(item.dynUrl).into(
            itemView.iv_right_header
        )
        //点击用户头像事件
        itemView.iv_left_header.setOnClickListener({
        })
        //点击整个item事件
        itemView.setOnClickListener({
            // Passes the whole VO rather than a user ID, so the listener must be set before any
            // tap.
            itemClickListener!!.onItemClick(item)
        })
    }
}
