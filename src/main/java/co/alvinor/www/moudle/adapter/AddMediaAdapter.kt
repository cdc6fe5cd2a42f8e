/*
 * Binds AddMediaVO items into a media grid. An item flagged isAdd shows an add tile, and the other
 * items show a Glide thumbnail with a play icon when the media type is 0. In delete mode each
 * thumbnail shows a delete button that reports its position, and any tap reports the type,
 * position and item to the listener. The helpers for the add tile and the count change data in
 * place without notifying, so callers must refresh the list themselves.
 */
package co.alvinor.www.moudle.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.data.AddMediaVO

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

class AddMediaAdapter(layoutResID: Int,
                      data: ArrayList<AddMediaVO>) :
    BaseQuickAdapter<AddMediaVO, BaseViewHolder>(layoutResID,
        data) {
    private var mListener: OnMediaClickListener? = null
    /**
     * Type 1 hides the play icon and type 0 shows it.
     */
    private var mMediaType = 1
    private var isDelete:Boolean = false


    override fun convert(helper: BaseViewHolder, item: AddMediaVO) {
        if (item.isAdd) {
            helper.itemView.apply {
                findViewById<ImageView>(R.id.img_add).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_img).visibility = View.GONE
            }
        } else {
            helper.itemView.apply {
                findViewById<ImageView>(R.id.img_add).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_img).visibility = View.VISIBLE
                // For any type other than 0 or 1, the image and the play icon are left as the
                // recycled view had them.
                when (mMediaType) {
                    1 -> {
                        Glide.with(mContext).load(item.url)
                            .centerCrop().into(findViewById<RoundedImageView>(R.id.iv_media))
                        findViewById<ImageView>(R.id.iv_media_play).visibility = View.GONE
                    }
                    0 -> {
                        Glide.with(mContext).load(item.url)
                            .centerCrop().into(findViewById<RoundedImageView>(R.id.iv_media))
                        findViewById<ImageView>(R.id.iv_media_play).visibility = View.VISIBLE
                    }
                }

                if(isDelete){
                    findViewById<ImageView>(R.id.v_delete).visibility = View.VISIBLE
                    // The delete listener is attached only while delete mode is on.
                    findViewById<ImageView>(R.id.v_delete).setOnClickListener {
                        mListener?.deleteClick(helper.adapterPosition)
                    }
                }else{
                    findViewById<ImageView>(R.id.v_delete).visibility = View.GONE
                }
            }
        }
        helper.itemView.setOnClickListener {
            // adapterPosition is read when the tap happens rather than at bind time, so it follows
            // any moves made since binding.
            mListener?.onMediaClick(mMediaType, helper.adapterPosition, item)
        }
    }

    fun getMediaType() = mMediaType

    fun setMediaType(type: Int) {
        this.mMediaType = type
        notifyDataSetChanged()
    }

    /**
     * Both flags are set before one notifyDataSetChanged call, so the list redraws once.
     */
    fun setMediaType(type: Int,isDeleteState:Boolean) {
        this.isDelete = isDeleteState
        this.mMediaType = type
        notifyDataSetChanged()
    }

    /**
     * 判断是否添加图标
     */
    fun isAddImg() {
        // Any old tile is removed first. When 9 media items already exist this then returns with no
        // tile; otherwise exactly one tile ends up last. Neither path notifies the adapter.
        removeAdd()
        if (!notFull()) return
        data.add(AddMediaVO("", true))
    }

    /**
     * 判断是否可以添加图片
     */
    fun notFull(): Boolean {
        // Add tiles are not counted. Nine media items plus a tile give 9, so this returns false,
        // and eight items give true.
        val tempList = ArrayList<AddMediaVO>()
        data.forEach { item ->
            if (!item.isAdd) {
                tempList.add(item)
            }
        }
        return tempList.size < 9
    }

    /**
     * 判断是否没有图片
     */
    fun notData(): Boolean {
        val tempList = ArrayList<AddMediaVO>()
        data.forEach { item ->
            if (!item.isAdd) {
                tempList.add(item)
            }
        }
        // A list that holds only the add tile counts as having no media.
        return tempList.size == 0
    }

    /**
     * 移除添加按钮
     */
    fun removeAdd() {
        // This removes every add tile, including duplicates, without notifying the adapter.
        data.removeAll { addImageVO -> addImageVO.isAdd }
    }

    /*
     * 设置点击事件
     */
    fun setOnMediaClickListener(mListener: OnMediaClickListener) {
        this.mListener = mListener
    }

    /**
     * 返回图片list
     */
    fun getImgList():ArrayList<String>{
        val imgList = ArrayList<String>()
        data.forEach {
            if(!it.isAdd){
                // Every non-add item must have a non-null url, or this call throws.
                imgList.add(it.url!!)
            }
        }
        return imgList
    }

    interface OnMediaClickListener {
        fun onMediaClick(mediaType: Int, index: Int, item: AddMediaVO)

        fun deleteClick(index: Int)
    }

}
