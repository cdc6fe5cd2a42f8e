/*
 * Feeds a nested-scroll user detail list with a head row, a body row or an empty-state row, chosen
 * by each item's itemType. The adapter keeps the last created head and body holders in fields so
 * the screen can reach them later. Follow state goes to the head, while child-list lookup,
 * top-button visibility and praise updates go to the body. Each of these calls does nothing until
 * its holder has been created.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.DynamicPraiseBean
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.views.ChildRecyclerView
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.social.SimpleEmptyHolder
import co.alvinor.www.moudle.views.social.date.SocialParentMultipleItem

import java.util.ArrayList

class DetailMultiTypeAdapter(
    private val from: String,
    private val positionType: Int,
    private val positionItem: Int,
    private val activity: UserDetailsActivity,
    private val userId: String,
    private val parentRecyclerView: ParentRecyclerView,
    private val dataSet: ArrayList<SocialParentMultipleItem>
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Only the most recently created body holder is kept, so with several SERVICE_BODY items the
     * earlier holders are no longer reachable.
     */
    private var mCategoryViewHolder: DetailInformationViewHolder? = null
    private var socialBannerHolder: DetailHeadHolder? = null

    /**
     * The view type is the item's itemType, so onCreateViewHolder matches it against the
     * SocialParentMultipleItem constants.
     */
    override fun getItemViewType(position: Int): Int {
        return dataSet[position].itemType
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            SocialParentMultipleItem.SERVICE_HEAD -> {
                // Storing the holder at creation time lets focusOn and refreshHeaderData reach it
                // even before it has been bound.
                socialBannerHolder = DetailHeadHolder(
                    from, positionType, positionItem,
                    activity, userId,
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.layout_detail_head, viewGroup, false)
                )
                socialBannerHolder!!
            }
            SocialParentMultipleItem.SERVICE_BODY -> {
                mCategoryViewHolder = DetailInformationViewHolder(
                    activity as AppCompatActivity, userId, parentRecyclerView,
                    LayoutInflater
                        .from(viewGroup.context)
                        .inflate(R.layout.layout_item_category_detail, viewGroup, false)
                )
                mCategoryViewHolder!!
            }
            else -> //空状态页
                SimpleEmptyHolder(
                    LayoutInflater
                        .from(viewGroup.context)
                        .inflate(R.layout.layout_empty_view, viewGroup, false)
                )
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Empty holders get no binding, and the head and body holders ignore pos because they bind
     * from their constructor arguments.
     */
    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        if (holder is DetailHeadHolder) {
            holder.bindData()
        } else if (holder is DetailInformationViewHolder) {
            holder.bindData()
        }
    }

    /**
     * Returns null until the body holder exists, so the caller must handle having no inner list
     * yet.
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return if (mCategoryViewHolder != null) {
            mCategoryViewHolder!!.getCurrentChildRecyclerView()
        } else {
            null
        }
    }

    fun showVTop(show: Boolean) {
        if (mCategoryViewHolder != null) {
            mCategoryViewHolder!!.showVTop(show)
        }
    }

    fun praise(bean: DynamicPraiseBean) {
        if (mCategoryViewHolder != null) {
            mCategoryViewHolder!!.praise(bean)
        }
    }

    fun focusOn(focus: Boolean) {
        if (socialBannerHolder != null) {
            socialBannerHolder!!.focusOn(focus)
        }
    }

    /**
     * Rebinds the head in place without notifying the adapter, so no adapter update is triggered.
     */
    fun refreshHeaderData(){
        socialBannerHolder?.bindData()
    }

}
