/*
 * Shows the media paths from the "listString" intent extra in a three-column staggered grid. The
 * adapter is put in image mode, and its click listener routes each tap by media type. Type 1 opens
 * the image viewer with the whole list. Type 0 starts video playback for the tapped path.
 */
package co.alvinor.www.moudle.running.activity

import android.os.Bundle

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import co.alvinor.www.moudle.utils.MyMediaUtils

import kotlinx.android.synthetic.main.activity_line_images.*

import org.jetbrains.anko.startActivity

class LineImagesActivity : SkinBaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        val dataList = intent.getStringArrayListExtra("listString")
        recyclerView.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        val mediaAdapter = MediaAdapter(R.layout.item_order_media, arrayListOf())
        // 1: image media
        mediaAdapter.setMediaType(1, false)
        mediaAdapter.setOnMediaClickListener(object : MediaAdapter.OnMediaClickListener {
            // Left empty, so a delete tap on this screen changes nothing.
            override fun deleteClick(index: Int) {
            }

            override fun onMediaClick(mediaType: Int, index: Int, path: String) {
                when (mediaType) {
                    1 -> {
                        // The whole list is passed with the tapped index, so the viewer can start
                        // at that image and page through the rest.
                        MyMediaUtils.imageShow(index, dataList)
                    }
                    0 -> {
                        startActivity<VideoPlaybackActivity>("url" to path, "regType" to true)
                    }
                }
            }
        })
        recyclerView.adapter = mediaAdapter
        // The data is set after the adapter is attached to the grid.
        mediaAdapter.setNewData(dataList)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_line_images
    }
}
