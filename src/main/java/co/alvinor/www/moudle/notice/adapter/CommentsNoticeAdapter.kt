/*
 * Binds comment notices to rows of item_social_message: convert writes the comment, name and date,
 * picks one line of context for tv_result and loads two images. The context follows a fixed
 * priority: a parent comment first, then a title for categories "1" and "5", then dynCont. A row
 * tap forwards the VO to the listener stored by setOnMyItemClickListener, which must be set first.
 */
package co.alvinor.www.moudle.notice.adapter

import android.view.View
import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.notice.data.CommentsNoticeVO
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.item_social_message.view.*

class CommentsNoticeAdapter() :
    BaseQuickAdapter<CommentsNoticeVO, BaseViewHolder>(R.layout.item_social_message) {
    private var itemClickListener: CommentsNoticeAdapter.OnItemClickListener? = null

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
        fun onItemClick(item: CommentsNoticeVO)
    }

    /**
     * 设置点击事件
     *
     * @param listener 传入一个自定义接口
     */
    fun setOnMyItemClickListener(listener: CommentsNoticeAdapter.OnItemClickListener) {
        this.itemClickListener = listener
    }

    protected override fun convert(helper: BaseViewHolder?, item: CommentsNoticeVO?) {

        val helper1: BaseViewHolder = helper!!
        val itemView: View = helper1.itemView
        itemView.tv_content.setText(item!!.comCont)
        itemView.tv_name.setText(item.uNickname)
        itemView.tv_date.setText(item.createTime)
        // Cleared first because rows are recycled, so a row where no branch below applies doesn't
        // keep the previous item's text.
        itemView.tv_result.setText("")
        // A non-empty parent comment wins over everything else; for example, a reply on a category
        // "1" item shows the parent, not the title.
        if (item.parentComCont != null && item.parentComCont!!.length > 0) {
            itemView.tv_result.setText("我的评论：" + item.parentComCont)
        } else if (item.dynCategory == "1" || item.dynCategory == "5") {

            // For categories "1" and "5", dynCont is never used, so an empty title leaves
            // tv_result blank.
            if (item.title != null && item.title!!.length > 0) {
                itemView.tv_result.setText(item.title)
            }

        } else if (item.dynCont != null && item.dynCont!!.length > 0) {
            itemView.tv_result.setText(item.dynCont)
        }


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
            itemClickListener!!.onItemClick(item)
        })
    }
}
