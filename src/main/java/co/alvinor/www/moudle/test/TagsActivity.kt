/*
 * Shows five fixed poster tags in a two-column, vertical staggered grid. initView sets the layout
 * manager, attaches a PostersTagAdapter, builds the tag list and hands it over with setNewData, so
 * the adapter is attached first and gets its data last.
 */
package co.alvinor.www.moudle.test

import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.adapter.PostersTagAdapter
import co.alvinor.www.moudle.running.date.PostersTagVO

class TagsActivity : SkinBaseActivity() {
    private val BUNDLE_TAG_BEAN = "tag_bean"

    override fun getLayoutId(): Int = R.layout.activity_tags

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val postersTagAdapter = PostersTagAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = postersTagAdapter
        // The five entries are passed to the adapter in the order they are added here.
        val postersTagList = mutableListOf<PostersTagVO>()
        postersTagList.add(PostersTagVO(false, "00:50:00", "运动时长"))
        postersTagList.add(PostersTagVO(false, "15.63", "里程"))
        postersTagList.add(PostersTagVO(false, "5h", "生命值"))
        postersTagList.add(PostersTagVO(false, "1523", "步数"))
        postersTagList.add(PostersTagVO(false, "645", "热量"))
        postersTagAdapter.setNewData(postersTagList)

    }

    override fun setLightMode(): Boolean = false
}
