/*
 * Once Glide hands over the decoded bitmap, this target builds the post body and sends it either
 * as an edit of an existing post or as a new image post. The bitmap is used only for its
 * height-to-width ratio. Text, visibility, category and topic come in through the constructor. The
 * address, first image URL and user info are read from the activity. The reply arrives through a
 * LiveData observed with the activity as lifecycle owner.
 */
package co.alvinor.www.moudle.social.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.social.date.DynamicContentVO
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.social.date.SocialChildItem

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils

internal class ReleaseDynamicImageTarget internal constructor(
        val activity: ReleaseDynamicActivity,
        private val builder: StringBuilder,
        private val content: String,
        private val isPublic: String,
        private val category: String,
        private val topicS: String?) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val height = resource.height
        val width = resource.width
        // Height over width as a float, e.g. a 1080-high, 1920-wide bitmap gives 0.5625, which is
        // sent in its string form.
        val ratio = height.toFloat() / width.toFloat()
        val vo = DynamicContentVO(builder.toString(), null, content)
        activity.showLoading("请稍后...")
        // The edit branch needs activity.dnyId to be set, or the !! throws, and it leaves
        // socialChildItem untouched.
        if (activity.edit) {
            val editFileData = MutableLiveData<BaseResponse<Any>>()
            editFileData.observe(activity, EditDynamicObserver(this))
            activity.socialViewModel.editImageDynamic(activity.dnyId!!, null, JsonUtils.parseBeanToString(vo),
                    activity.mediaAdapter.getImgList()[0], isPublic, category,
                    activity.findViewById<TextView>(R.id.tv_address).textTrim(),
                    topicS, ratio.toString(), editFileData)
        } else {
            val createFileData = MutableLiveData<BaseResponse<DynamicsId>>()
            // A fresh socialChildItem is filled from the same values the request sends, plus zero
            // comment and praise counts and the cached user's name, portrait and id.
            // Integer.parseInt throws NumberFormatException when category is not a decimal
            // integer.
            activity.socialChildItem = SocialChildItem()
            activity.socialChildItem!!.dynCont = JsonUtils.parseBeanToString(vo)
            activity.socialChildItem!!.dynUrl = activity.mediaAdapter.getImgList()[0]
            activity.socialChildItem!!.dynPublic = isPublic
            activity.socialChildItem!!.dynCategory = Integer.parseInt(category)
            activity.socialChildItem!!.dynAddr = activity.findViewById<TextView>(R.id.tv_address).textTrim()
            activity.socialChildItem!!.dynTitle = topicS
            activity.socialChildItem!!.dynAspectRatio = ratio.toString()
            activity.socialChildItem!!.dynCommentNum = 0
            activity.socialChildItem!!.dynPraiseNum = 0
            val entity = activity.userCacheInfo
            activity.socialChildItem!!.nickname = entity.getName()
            activity.socialChildItem!!.portrait = entity.getPortraitUri()
            activity.socialChildItem!!.dynUserId = entity.getId()
            createFileData.observe(activity, PublishDynamicObserver(this))
            activity.socialViewModel.createDynamic(true, null, JsonUtils.parseBeanToString(vo),
                    activity.mediaAdapter.getImgList()[0], isPublic, category,
                    activity.findViewById<TextView>(R.id.tv_address).textTrim(),
                    topicS, ratio.toString(), createFileData)
        }
    }

    /**
     * The bitmap is not kept after onResourceReady, so there is nothing to release here.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
