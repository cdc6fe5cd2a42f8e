/*
 * Maps each item's itemType to a view holder for a parent list: the head type gets a header
 * holder, the body type gets the tabbed holder, and any other type gets an empty holder. The
 * adapter keeps the last created header and body holders. Its public methods pass calls on to the
 * body holder and do nothing until one has been created.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.WakeGroupStopBean
import co.alvinor.www.moudle.views.ChildRecyclerView
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.social.SimpleEmptyHolder
import co.alvinor.www.moudle.views.social.date.SocialParentMultipleItem

class AngelDetailMultiTypeAdapter(
        private val activity: AppCompatActivity,
        private val userId: String,
        private val parentRecyclerView: ParentRecyclerView,
        private val dataSet: ArrayList<SocialParentMultipleItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Replaced each time a body holder is created, so only the newest one receives forwarded
     * calls.
     */
    private var mCategoryViewHolder: AngelDetailInformationViewHolder? = null
    private var socialBannerHolder: AngelDetailHeadHolder? = null


    override fun getItemViewType(position: Int): Int {
        return dataSet[position].itemType
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            //banner
            SocialParentMultipleItem.SERVICE_HEAD -> {
                val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_angel_detail_head, viewGroup, false)
                socialBannerHolder = AngelDetailHeadHolder(activity, userId, inflate)
                socialBannerHolder!!
            }
            //品类
            SocialParentMultipleItem.SERVICE_BODY -> {
                // Inflated against the parent for layout params but not attached, because
                // RecyclerView attaches item views itself.
                val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_category_angel_detail, viewGroup, false)
                mCategoryViewHolder = AngelDetailInformationViewHolder(activity, parentRecyclerView, inflate)
                mCategoryViewHolder!!
            }

            else -> {
                val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_empty_view, viewGroup, false)
                SimpleEmptyHolder(inflate)
            }
        }

    }


    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Both holder types rebuild from their own state on each bind and ignore the position; empty
     * holders are not bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (holder) {
            is AngelDetailHeadHolder -> {
                holder.bindData()
            }
            is AngelDetailInformationViewHolder -> {
                holder.bindData()
            }
        }
    }

    /**
     * Returns null until a body holder has been created and bound.
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return mCategoryViewHolder?.getCurrentChildRecyclerView()
    }


    fun refreshWakeUp() {
        mCategoryViewHolder?.refreshWakeUp()
    }


    fun showVTop(show: Boolean) {
        mCategoryViewHolder?.showVTop(show)
    }

    fun wakeGroupStop(bean: WakeGroupStopBean) {
        mCategoryViewHolder?.wakeGroupStop(bean)
    }

}
