/*
 * Shows media thumbnails from string sources, with a play badge in video mode and an optional
 * delete button on each item. Mode and delete flag apply to the whole adapter, and both setters
 * call notifyDataSetChanged so every row rebinds under the new setting. The delete button reports
 * its position to one optional listener; the row reports mode, position and source.
 */
package co.alvinor.www.moudle.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView

import co.alvinor.www.R

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.GLog
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Describe :图片列表适配器
 */
class MediaAdapter(layoutRes: Int, data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutRes, data) {

    /**
     * Per convert, 0 means video and 1 means image; the default is image mode.
     */
    private var mMediaType = 1
    private var mListener: OnMediaClickListener? = null

    /**
     * 是否需要删除按钮
     */
    private var isDelete = false

    interface OnMediaClickListener {
        fun onMediaClick(mediaType: Int, index: Int, item: String)

        fun deleteClick(index: Int)
    }


    fun setMediaType(type: Int) {
        this.mMediaType = type
        notifyDataSetChanged()
    }

    /**
     * Sets both flags before a single notifyDataSetChanged; the one-argument overload leaves
     * isDelete as it was.
     */
    fun setMediaType(type: Int, isDelete: Boolean) {
        this.isDelete = isDelete
        this.mMediaType = type
        notifyDataSetChanged()
    }

    fun setOnMediaClickListener(listener: OnMediaClickListener) {
        mListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val itemView = helper.itemView
        GLog.e(item)
        Log.e("MediaAdapter",item)
        // Values other than 0 or 1 match no branch, so neither the thumbnail nor the play badge is
        // touched.
        when (mMediaType) {
            0 -> {
                // 视频
                Glide.with(mContext)
                    .load(item)
                    .centerCrop()
                    .into(itemView.findViewById<RoundedImageView>(R.id.iv_media))
                itemView.findViewById<ImageView>(R.id.iv_media_play).setVisibility(View.VISIBLE)
            }
            1 -> {
                // 图片
                Glide.with(mContext)
                    .load(item)
                    .centerCrop()
                    .into(itemView.findViewById<RoundedImageView>(R.id.iv_media))
                itemView.findViewById<ImageView>(R.id.iv_media_play).setVisibility(View.GONE)
            }
        }
        // The else branch hides the button explicitly so a recycled view from delete mode does not
        // keep it visible.
        if (isDelete) {
            itemView.findViewById<ImageView>(R.id.v_delete).setVisibility(View.VISIBLE)
            itemView.findViewById<ImageView>(R.id.v_delete).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // adapterPosition is read at click time, so it reflects rows moved or removed
                    // since this bind.
                    mListener?.deleteClick(helper.adapterPosition)
                }

            })
        } else {
            itemView.findViewById<ImageView>(R.id.v_delete).setVisibility(View.GONE)
        }
        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mListener?.onMediaClick(mMediaType, helper.getAdapterPosition(), item)

            }

        })
    }


}
