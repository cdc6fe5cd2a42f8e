/*
 * Opens the image viewer at the tapped index over the list given at construction; other media
 * types and delete taps do nothing.
 */
package co.alvinor.www.moudle.views.social.userdetail

import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.utils.MyMediaUtils

/**
 * 多媒体控件的事件回调
 */
class MediaClickListener(private val imgList: ArrayList<*>) : MediaAdapter.OnMediaClickListener {

    override fun onMediaClick(mediaType: Int, index: Int, path: String) {
            if (mediaType == 1) MyMediaUtils.imageShow(index, imgList)
    }

    override fun deleteClick(index: Int) {
    }
}
