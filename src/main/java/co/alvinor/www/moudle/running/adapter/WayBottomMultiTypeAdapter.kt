/*
 * Drives the multi-section bottom list of a route screen. Each WayBottomParentMultipleItem's
 * itemType picks a header, ranking, dynamic-feed body or empty holder, built from the
 * constructor's id, activity, location and parent list. Binding passes the route id to the header
 * and ranking holders, while the body holder binds with no arguments. The adapter keeps the body
 * holder it created, so getCurrentChildRecyclerView and nextShow can reach the nested list from
 * outside.
 */
package co.alvinor.www.moudle.running.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.views.ChildRecyclerView
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.running.WayBottomHeadHolder
import co.alvinor.www.moudle.views.running.WayBottomParentMultipleItem
import co.alvinor.www.moudle.views.running.WayRankingHolder
import co.alvinor.www.moudle.views.social.SimpleEmptyHolder
import co.alvinor.www.moudle.views.social.run.RunDynamicInformationViewHolder
import com.amap.api.maps.model.LatLng

/**
 * The adapter keeps and reads the passed dataSet list directly, so the caller must notify the
 * adapter before changes to that list show.
 */
class WayBottomMultiTypeAdapter(private val id: String, private val activity: AppCompatActivity, private val latLng: LatLng?, private val parentRecyclerView: ParentRecyclerView, private val dataSet: ArrayList<WayBottomParentMultipleItem>) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private var mCategoryViewHolder: RunDynamicInformationViewHolder? = null

    override fun getItemViewType(position: Int): Int {
        return dataSet[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            WayBottomParentMultipleItem.HEAD -> WayBottomHeadHolder(activity, latLng, LayoutInflater.from(parent.context).inflate(R.layout.layout_way_bottom_head, parent, false))
            WayBottomParentMultipleItem.RANKING -> WayRankingHolder(activity, LayoutInflater.from(parent.context).inflate(R.layout.layout_way_bottom_ranking, parent, false))
            WayBottomParentMultipleItem.BODY -> {
                // Each BODY creation overwrites this reference, so it points at the body holder
                // created most recently.
                mCategoryViewHolder = RunDynamicInformationViewHolder(id, activity, parentRecyclerView, LayoutInflater.from(parent.context).inflate(R.layout.layout_item_category_dynamic_dark, parent, false))
                mCategoryViewHolder!!
            }
            else -> return SimpleEmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_empty_view, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Holders not matched here, such as the empty placeholder, are left unbound.
        when (holder) {
            is WayBottomHeadHolder -> holder.bindData(id)
            is WayRankingHolder -> holder.bindData(id)
            is RunDynamicInformationViewHolder -> holder.bindData()
        }
    }

    /**
     * Returns null until a BODY holder has been created.
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? = mCategoryViewHolder?.getCurrentChildRecyclerView()

    /**
     * Does nothing until a BODY holder exists; after that it passes the flag on to that holder.
     */
    fun nextShow(isShow: Boolean) {
        if (mCategoryViewHolder != null)
            mCategoryViewHolder!!.nextShow(isShow)
    }
}
