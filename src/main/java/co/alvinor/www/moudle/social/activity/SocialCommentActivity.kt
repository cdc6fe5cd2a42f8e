/*
 * Shows a comment list inside a refresh layout. Each row loads an avatar with Glide and holds its
 * own nested RecyclerView of child entries. A tap on a row's "more" link adds two entries to that
 * row. The sort popup, opened from tv_type or img_next, calls back into this activity to change
 * the sort label. Pulling to refresh or load more only ends the gesture.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.ui.view.SocialMorePopWindow
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.activity_social_comment.*

/**
 * 全部评论页面
 */
class SocialCommentActivity : SkinBaseActivity(), SocialMorePopWindow.OnPopWindowItemClickListener {
    /**
     * 评论排序弹窗
     */
    private val morePopWindow: SocialMorePopWindow by lazy {
        // Created on the first showMore call. This activity is both its context and its click
        // listener, so onOneClick, onTwoClick and onThreeClick receive its selections.
        SocialMorePopWindow(this, this)
    }

    private val dataList = ArrayList<String>()

    override fun initView(savedInstanceState: Bundle?) {
        // Uses dataList's size, which is 0 here. The line at 142 sets the title again from the
        // adapter list.
        tv_title.text = "评论（${dataList.size}）"

        img_back.setOnClickListener { finish() }
        tv_type.setOnClickListener { showMore() }
        img_next.setOnClickListener { showMore() }
        // White is the primary color and the skin accent text color is the accent.
        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)
        // Refresh and load-more both only call finishRefreshLoadMore, so the list stays unchanged
        // after either gesture.
        refreshLayout.setOnRefreshListener { finishRefreshLoadMore() }
        refreshLayout.setOnLoadMoreListener { finishRefreshLoadMore() }

        recycler_view.layoutManager = LinearLayoutManager(mContext)
        val list = ArrayList<String>()
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1599038595302&di=2947db8d28930cb4b5f9e56a7781479c&imgtype=0&src=http%3A%2F%2Fpics2.baidu.com%2Ffeed%2Fbd315c6034a85edf81702f204ba7a225dc54752a.jpeg%3Ftoken%3D40ea367f6b2ef995eaa6f5faf705a7d4")
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1599038627527&di=c8163d1d7bd20b257fe37a582cbe69e1&imgtype=0&src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201504%2F19%2F20150419H4644_tKx23.jpeg")
        list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1599038645487&di=7b1bfb6a00d3b1b1f0c28163eeea422a&imgtype=0&src=http%3A%2F%2Fimg2.imgtn.bdimg.com%2Fit%2Fu%3D1489346502%2C1355781396%26fm%3D214%26gp%3D0.jpg")

        // With the three entries above, the title reads 评论（3）.
        tv_title.text = "评论（${list.size}）"
        recycler_view.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_social_comment, list) {
            override fun convert(helper: BaseViewHolder?, item: String?) {
                Glide.with(mContext).load(item).into(helper!!.getView<ImageView>(R.id.circle_image))
                // A new two-entry child list is built on every bind. A row that is scrolled away
                // and bound again goes back to two entries with the "more" link showing.
                val list = ArrayList<String>()
                list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1599038595302&di=2947db8d28930cb4b5f9e56a7781479c&imgtype=0&src=http%3A%2F%2Fpics2.baidu.com%2Ffeed%2Fbd315c6034a85edf81702f204ba7a225dc54752a.jpeg%3Ftoken%3D40ea367f6b2ef995eaa6f5faf705a7d4")
                list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1599038627527&di=c8163d1d7bd20b257fe37a582cbe69e1&imgtype=0&src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201504%2F19%2F20150419H4644_tKx23.jpeg")
                val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view_child)
                // The layout manager and adapter are set again on every bind and replace those of
                // the previously bound item.
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                val itemAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_social_comment_child, list) {
                    override fun convert(helper: BaseViewHolder?, item: String?) {
                        Glide.with(mContext).load(item).into(helper!!.getView<ImageView>(R.id.circle_image_child))
                    }
                }
                recyclerView.adapter = itemAdapter
                val tvMoreZan = helper.getView<TextView>(R.id.tv_more_zan)
                // Shown again on each bind, because a recycled view may have hidden it earlier.
                tvMoreZan.visibility = View.VISIBLE
                // The first tap hides the link and appends two entries, so 2 becomes 4. Once
                // hidden, the link cannot be tapped again until the row is bound anew.
                tvMoreZan.setOnClickListener {
                    tvMoreZan.visibility = View.GONE
                    list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1599038595302&di=2947db8d28930cb4b5f9e56a7781479c&imgtype=0&src=http%3A%2F%2Fpics2.baidu.com%2Ffeed%2Fbd315c6034a85edf81702f204ba7a225dc54752a.jpeg%3Ftoken%3D40ea367f6b2ef995eaa6f5faf705a7d4")
                    list.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1599038627527&di=c8163d1d7bd20b257fe37a582cbe69e1&imgtype=0&src=http%3A%2F%2Fb-ssl.duitang.com%2Fuploads%2Fitem%2F201504%2F19%2F20150419H4644_tKx23.jpeg")

                    itemAdapter.setNewData(list)
                }
            }
        }
    }

    /**
     * 更多弹窗
     */
    private fun showMore() {
        // The popup is anchored to img_next whether tv_type or img_next opened it.
        morePopWindow.showPopupWindow(img_next)
    }

    override fun onThreeClick() {
        // Each handler only relabels tv_type and tells the popup which option to mark. The list
        // itself is not reordered.
        tv_type.text = "时间正序"
        morePopWindow.threeCheck()
    }

    override fun onTwoClick() {
        tv_type.text = "时间倒序"
        morePopWindow.twoCheck()
    }

    override fun onOneClick() {
        tv_type.text = "热门评论"
        morePopWindow.oneCheck()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_social_comment
    }

    /**
     * 刷新加载的完成
     */
    private fun finishRefreshLoadMore() {
        // Both calls use a 1000 ms delay, so whichever gesture started this stops after about one
        // second.
        refreshLayout.finishRefresh(1000)
        refreshLayout.finishLoadMore(1000)
    }

}
