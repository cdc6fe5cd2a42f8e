/*
 * Binds each paragraph of an article being written, which has an image or video area plus text,
 * and routes the row's add, edit and delete taps. Tapping the add icon or content area asks the
 * callback via showPop, then opens the shared popup with the row position. The popup's three
 * option handlers return that position to the callback as an image, video or text request. The
 * list is also reordered and pruned through the drag listener methods, and at most one video is
 * allowed.
 */
package co.alvinor.www.moudle.adapter

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.ReleaseArticleBean
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.views.drag.ItemTouchMoveListener
import co.alvinor.www.ui.interfaces.OnAddContentClickListener
import co.alvinor.www.ui.view.ReleaseAddPopWindow
import co.alvinor.www.utils.ToastUtils

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

import java.util.Collections

/**
 * 富文本发布 Adapter
 */
class ReleaseArticleAdapter(val activity: Activity) :
    BaseQuickAdapter<ReleaseArticleBean, BaseViewHolder>(R.layout.item_release_article),
    ItemTouchMoveListener,
    ReleaseAddPopWindow.OnPopWindowItemClickListener {

    /**
     * Dereferenced with !! in convert and in every popup handler, so setAddContentClickListener
     * must run before the first row binds or any popup option is tapped, otherwise a
     * NullPointerException is thrown.
     */
    private var callback: OnAddContentClickListener? = null

    fun setAddContentClickListener(callback: OnAddContentClickListener) {
        this.callback = callback
    }

    //判断第一次点击
    private var isFrist: Boolean = true

    //底部Pop弹框
    private val morePopWindow: ReleaseAddPopWindow by lazy { ReleaseAddPopWindow(activity, this) }

    override fun convert(helper: BaseViewHolder, item: ReleaseArticleBean) {
        val itemView = helper.itemView

        //初始化化第一条数据的时候 展示底部Pop弹框
        if (isFrist && helper.layoutPosition == 0){
            // Cleared at once so the popup opens on its own only the first time row 0 binds; later
            // rebinds of row 0 skip this.
            isFrist = false
            callback!!.showPop(helper.layoutPosition)
            // The add icon passes isAdd true, while the content area passes false, so the popup
            // can tell a new paragraph from editing this one.
            showMore(itemView.findViewById<ImageView>(R.id.img_add_content), helper.layoutPosition, true)
        }
        //点击添加
        itemView.findViewById<ImageView>(R.id.img_add_content).setOnClickListener {
            // layoutPosition is read when the tap happens rather than at bind time, so it reflects
            // moves and removals made since binding.
            callback!!.showPop(helper.layoutPosition)
            showMore(itemView.findViewById<ImageView>(R.id.img_add_content), helper.layoutPosition, true)
        }
        //点击编辑图片或者视频
        itemView.findViewById<RelativeLayout>(R.id.rl_content).setOnClickListener {
            callback!!.showPop(helper.layoutPosition)
            showMore(itemView.findViewById<RelativeLayout>(R.id.rl_content), helper.layoutPosition, false)
        }
        //判断图片添加部分是否显示
        if (item.isShow) {
            itemView.findViewById<RelativeLayout>(R.id.rl_content).visibility = View.VISIBLE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.rl_content).visibility = View.GONE
        }

        //判断是否是视频默认都隐藏
        itemView.findViewById<ImageView>(R.id.img_video_start).visibility = View.GONE

        //显示图片或者视频
        if (item.isVideo){
            if (item.videoUrl != null && item.videoUrl!!.isNotEmpty()){
                Log.e("videoUrl", item.videoUrl)
                // The second comma-separated part of videoUrl is loaded as the preview; for "a,b"
                // it loads "b", and a value without a comma has no index 1 and throws.
                val vUrl = item.videoUrl!!.split(",")[1]
                Glide.with(mContext).load(vUrl).centerCrop().into(itemView.findViewById<RoundedImageView>(R.id.img_content))
                itemView.findViewById<ImageView>(R.id.img_video_start).visibility = View.VISIBLE
            } else {
                itemView.findViewById<RoundedImageView>(R.id.img_content).setImageResource(R.drawable.add_picture)
            }
        } else {
            if (item.imgUrl != null){
                if (item.imgUrl!!.isNotEmpty()) {
                    Glide.with(mContext).load(item.imgUrl).centerCrop().into(itemView.findViewById<RoundedImageView>(R.id.img_content))
                } else {
                    itemView.findViewById<RoundedImageView>(R.id.img_content).setImageResource(R.drawable.add_picture)
                }
            } else {
                itemView.findViewById<RoundedImageView>(R.id.img_content).setImageResource(R.drawable.add_picture)
            }
        }

        //显示文字内容
        if (item.content != null){
            // Null and empty content both set an empty string, so a recycled row never keeps text
            // from an earlier item.
            if (item.content!!.isNotEmpty()){
                itemView.findViewById<TextView>(R.id.edt_content).text = item.content
            } else {
                itemView.findViewById<TextView>(R.id.edt_content).text = ""
            }
        } else {
            itemView.findViewById<TextView>(R.id.edt_content).text = ""
        }

        //点击提示长按拖拽
        itemView.findViewById<ImageView>(R.id.img_location).setOnClickListener {
            ToastUtils.showToast("长按段落并拖拽可调整位置")
        }

        //点击删除当前段落
        itemView.findViewById<ImageView>(R.id.img_delete).setOnClickListener {
            DialogUtil.showGeneral(activity, "确认删除当前段落吗？"){
                // Runs only after the dialog is confirmed, using the row's position at that
                // moment.
                remove(helper.layoutPosition)
            }
        }
    }

    /**
     * 拖动删除
     */
    override fun onItemRemove(position: Int): Boolean {
        data.removeAt(position)
        notifyItemRemoved(position)
        return true
    }

    /**
     * 拖动交换位置
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // A move that would land on the last index is skipped but still reports true; with four
        // items, dragging to index 3 changes nothing.
        if (toPosition != data.lastIndex){
            Collections.swap(data, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
        }
        return true
    }

    /**
     * 显示更多，选择图片或者视频
     * @param isAdd 是否是添加新的段落
     */
    fun showMore(view: View, itemPosition: Int, isAdd: Boolean) {
        // The popup is built lazily on first use and then reused; the position and isAdd flag are
        // handed back through the option callbacks.
        morePopWindow.showPopupWindow(view, itemPosition, isAdd)
    }

    /**
     * 操作按钮点击回调
     * @param clickPosition 点击item
     * @param addItem 是否是添加段落
     */
    override fun onOneClick(clickPosition: Int, addItem: Boolean) {
        callback!!.addImage(clickPosition, addItem)
    }

    override fun onTwoClick(clickPosition: Int, addItem: Boolean) {
        //视频只能添加一个
        if (hasVideo()){
            ToastUtils.showToast("只能添加一个视频")
        } else {
            callback!!.addVideo(clickPosition, addItem)
        }
    }

    override fun onThreeClick(clickPosition: Int, addItem: Boolean) {
        callback!!.addText(clickPosition, addItem)
    }

    /**
     * 判断是否有视频
     */
    private fun hasVideo() : Boolean{
        // Scans the entire list without stopping early; an empty list gives false.
        var result = false
        this.data.forEach {
            if (it.isVideo)
                result = true
        }
        return result
    }
}
