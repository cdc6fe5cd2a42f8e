/*
 * Once Glide has decoded the bitmap, this target builds the video post body and sends it as an
 * edit or as a new post, in the same way as ReleaseDynamicImageTarget. The differences are that
 * the content field carries the builder text plus the activity's videoImageBg, and videoImageBg is
 * sent as the post's URL. The bitmap supplies only the height-to-width ratio. Replies go to
 * ReleaseDynamicVideoEditObserver or ReleaseDynamicVideoCreateObserver, both observing with the
 * activity as lifecycle owner.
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

internal class ReleaseDynamicVideoTarget internal constructor(
        val activity: ReleaseDynamicActivity,
        private val builder: StringBuilder,
        private val content: String,
        private val isPublic: String,
        private val category: String,
        private val topicS: String?) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val height = resource.height
        val width = resource.width
        // E.g. a 1280-high, 720-wide frame gives about 1.7777778, which is sent in its string
        // form.
        val ratio = height.toFloat() / width.toFloat()
        // The builder text is joined to videoImageBg with a comma, e.g. "a" and "b" give "a,b". A
        // null videoImageBg becomes the text "null" here, and the !! below then throws.
        val vo = DynamicContentVO(null, "$builder,${activity.videoImageBg}", content)
        activity.showLoading("请稍后...")
        if (activity.edit) {
            val editFileData = MutableLiveData<BaseResponse<Any>>()
            editFileData.observe(activity, ReleaseDynamicVideoEditObserver(this))
            activity.socialViewModel.editVideoDynamic(activity.dnyId!!, null,
                    JsonUtils.parseBeanToString(vo), activity.videoImageBg!!, isPublic, category,
                    activity.findViewById<TextView>(R.id.tv_address).textTrim(),
                    topicS, ratio.toString(), editFileData)
        } else {
            val createFileData = MutableLiveData<BaseResponse<DynamicsId>>()
            // socialChildItem is built before the request because
            // ReleaseDynamicVideoCreateObserver later writes the returned id into it and posts it.
            // parseInt throws on a non-numeric category.
            activity.socialChildItem = SocialChildItem()
            activity.socialChildItem!!.dynCont = JsonUtils.parseBeanToString(vo)
            activity.socialChildItem!!.dynUrl = activity.videoImageBg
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
            createFileData.observe(activity, ReleaseDynamicVideoCreateObserver(this))
            activity.socialViewModel.createDynamic(false, null, JsonUtils.parseBeanToString(vo),
                    activity.videoImageBg!!, isPublic, category,
                    activity.findViewById<TextView>(R.id.tv_address).textTrim(),
                    topicS, ratio.toString(), createFileData)
        }
    }

    /**
     * No bitmap is kept, so nothing needs clearing.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
