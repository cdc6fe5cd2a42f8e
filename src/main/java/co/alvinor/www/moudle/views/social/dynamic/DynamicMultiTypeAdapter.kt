/*
 * Feeds the detail screen of a post into a RecyclerView, with each row's view type taken from its
 * item's itemType. A head row becomes an article head or a post head, the body row becomes the
 * comment-category pager holder, and any other type becomes an empty placeholder. Binding hands
 * the row's detail object to whichever holder class was created. References to the last post head
 * and category holder let getCurrentChildRecyclerView and shareNum reach them, and both do nothing
 * useful until those holders exist.
 */
package co.alvinor.www.moudle.views.social.dynamic

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.moudle.views.ChildRecyclerView
import co.alvinor.www.moudle.views.ParentRecyclerView
import co.alvinor.www.moudle.views.social.SimpleEmptyHolder
import co.alvinor.www.moudle.views.social.article.ArticleHeadHolder
import co.alvinor.www.moudle.views.social.date.SocialDynamicMultipleItem

import java.util.ArrayList

internal class DynamicMultiTypeAdapter(
        private val form: String,//from
        private val id: String,//动态id
        private val positionType: Int,//动态类型
        private val positionItem: Int,//在列表中的位置
        private val activity: AppCompatActivity,
        private val parentRecyclerView: ParentRecyclerView,
        private val dataSet: ArrayList<SocialDynamicMultipleItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until a post head is created, and it stays null when the head is an article head.
     */
    private var socialHeaderHolder: DynamicHeadHolder? = null
    /**
     * Null until the body row has been created.
     */
    private var mCategoryViewHolder: DynamicInformationViewHolder? = null

    override fun getItemViewType(position: Int): Int {
        return dataSet[position].itemType
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            //头部（文章的头部为 ArticleHeadHolder）
            SocialDynamicMultipleItem.SERVICE_HEAD -> if (dataSet[0].dynamicDetailVO.dynCategory == 1) return ArticleHeadHolder(activity,
                        LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_article_head, viewGroup, false))
                else return DynamicHeadHolder(form, positionType, positionItem,activity,
                        LayoutInflater.from(viewGroup.context)
                                .inflate(R.layout.layout_dynamic_head, viewGroup, false))
                                .also { socialHeaderHolder = it }
            //评论分类
            SocialDynamicMultipleItem.SERVICE_BODY -> return DynamicInformationViewHolder(
                    id, activity, parentRecyclerView,
                    LayoutInflater.from(viewGroup.context)
                            .inflate(R.layout.layout_item_category_dynamic, viewGroup, false))
                            .also { mCategoryViewHolder = it }
            else ->return SimpleEmptyHolder(LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.layout_empty_view, viewGroup, false))
        }
    }
    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Dispatches on the holder's class, not on viewType; SimpleEmptyHolder matches no branch and
     * gets no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (holder) {
            is DynamicHeadHolder -> holder.bindData(dataSet[pos].dynamicDetailVO)
            is ArticleHeadHolder -> holder.bindData(dataSet[pos].dynamicDetailVO)
            is DynamicInformationViewHolder -> holder.bindData(dataSet[pos].dynamicDetailVO)
        }
    }
    /**
     * Returns null before the category holder has been created, and otherwise whatever page that
     * holder last recorded.
     */
    fun getCurrentChildRecyclerView(): ChildRecyclerView? {
        return mCategoryViewHolder?.getCurrentChildRecyclerView()
    }
    /**
     * Only a post head is reached, so for an article this call does nothing.
     */
    fun shareNum(){
        socialHeaderHolder?.shareNum()
    }

}
