/*
 * Adapter for the parent list of a topic page: each dataSet entry's itemType chooses a header
 * holder, the tabbed category holder or an empty placeholder. The newest category holder is kept
 * in mCategoryViewHolder. getCurrentChildRecyclerView, praise, focus and refreshData pass through
 * to it, and they do nothing until that holder exists.
 */
package co.alvinor.www.moudle.views.social.dynamic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.DynamicFocusBean
import co.alvinor.www.moudle.social.date.DynamicPraiseBean
import co.alvinor.www.moudle.views.ChildRecyclerView
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.social.SimpleEmptyHolder
import co.alvinor.www.moudle.views.social.date.SocialParentMultipleItem

/**
 * 话题动态详情页的话题介绍信息
 */
class TopicDynamicMultiTypeAdapter(private val activity: AppCompatActivity,
                                   private val parentRecyclerView: ParentRecyclerView,
                                   private val dataSet: ArrayList<SocialParentMultipleItem>,
                                   private val topicId: String,
                                   private val topic: String,
                                   private val from:String,
                                   private val positionType:Int,
                                   private val positionItem:Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 话题分类tab页的viewHolder
     */
    private var mCategoryViewHolder: TopicDynamicInformationViewHolder? = null

    override fun getItemViewType(position: Int): Int {
        // The view type comes straight from the entry's itemType and is matched against
        // SERVICE_HEAD and SERVICE_BODY in onCreateViewHolder.
        return dataSet[position].itemType
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 话题头部
            SocialParentMultipleItem.SERVICE_HEAD -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.layout_topic_dynamic_head, viewGroup, false)
                TopicDynamicHeadHolder(activity, topicId,from,positionType,positionItem, view)
            }
            // 话题分类tab页
            SocialParentMultipleItem.SERVICE_BODY -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.layout_item_category_topic_dynamic, viewGroup, false)
                // Stored so the forwarding methods reach the tab pages; if RecyclerView creates
                // another body holder, this reference moves to the newest one.
                mCategoryViewHolder = TopicDynamicInformationViewHolder(activity, topic, topicId, parentRecyclerView, view)
                mCategoryViewHolder!!
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.layout_empty_view, viewGroup, false)
                SimpleEmptyHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Both holders rebuild from their own constructor data, so position is not used; for the
     * category holder every bind recreates all of its pages.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopicDynamicHeadHolder)
            holder.bindData()
        else if (holder is TopicDynamicInformationViewHolder)
            holder.bindData()
    }

    /**
     * 获取当前的ChildRecyclerView
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        // Returns null until a category holder has been created and bound.
        return mCategoryViewHolder?.getCurrentChildRecyclerView()
    }

    //点赞
    fun praise(bean: DynamicPraiseBean) {
        mCategoryViewHolder?.praise(bean)
    }

    //关注
    fun focus(bean: DynamicFocusBean) {
        mCategoryViewHolder?.focus(bean)
    }

    //刷新数据
    fun refreshData(position: Int) {
        mCategoryViewHolder?.refreshData(position)
    }
}
