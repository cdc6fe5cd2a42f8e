/*
 * Binds each praise notice row to the liker's nickname, time, portrait and a content image, picks
 * the result text by praType, and forwards row clicks to the listener set with
 * setOnMyItemClickListener. Both images load through Glide with the application context, so the
 * loads are not tied to the activity lifecycle.
 */
package co.alvinor.www.moudle.notice.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.notice.data.PraiseNoticeVO
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

class PraiseNoticeAdapter constructor() : BaseQuickAdapter<PraiseNoticeVO, BaseViewHolder>(R.layout.item_social_message) {

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: PraiseNoticeVO)
        fun onUserClick(id:String)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: PraiseNoticeVO?) {
        val itemView=helper!!.itemView
        itemView.findViewById<TextView>(R.id.tv_name).text=item!!.uNickname
        itemView.findViewById<TextView>(R.id.tv_date).text=item.createTime
        // Types 1, 2 and 3 fill tv_result from title or dynCont. Type 7 adds the prefix only for a
        // non-empty comment. Any other type, or type 7 with no comment, leaves tv_result empty in
        // this bind.
        itemView.findViewById<TextView>(R.id.tv_result).text=""
        when(item.praType){
            1->itemView.findViewById<TextView>(R.id.tv_result).text=item.title
            2,3->itemView.findViewById<TextView>(R.id.tv_result).text=item.dynCont
            7->{
                if( item.comCont!=null&&item.comCont!!.isNotEmpty()){
                    itemView.findViewById<TextView>(R.id.tv_result).text="我的评论："+item.comCont
                }
            }
        }

        // The like icon is made visible on every bind, so a recycled row does not keep it hidden.
        itemView.findViewById<ImageView>(R.id.showLikeView).visibility=View.VISIBLE
        Glide.with(SealApp.getApplication()).load(item.uPortrait)
            .into(itemView.findViewById<RoundedImageView>(R.id.iv_left_header))
        Glide.with(SealApp.getApplication()).load(item.dynUrl)
            .into(itemView.findViewById<RoundedImageView>(R.id.iv_right_header))
        // Setting a listener makes the avatar clickable, so taps on it are consumed here and do
        // not reach the row listener below.
        itemView.findViewById<RoundedImageView>(R.id.iv_left_header).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

            }
        })

        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The listener must be set before a row is clicked, since it is forced with !!.
                itemClickListener!!.onItemClick(item)
            }
        })
    }
}
