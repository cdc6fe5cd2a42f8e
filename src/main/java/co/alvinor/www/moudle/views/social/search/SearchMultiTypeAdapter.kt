/*
 * Turns a list of search result groups into rows and picks a holder for each entry from its type
 * field. Type 1 becomes a SearchUserCategoryView fed the entry's user list. Type 2 becomes a
 * SearchDynamicCategoryView fed the entry's social item. Any other type gets an empty-state
 * holder. getItemViewType and onBindViewHolder both index dataSet directly, so the list must only
 * change together with a matching notify call.
 */
package co.alvinor.www.moudle.views.social.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.date.BaseListSearchListBean
import co.alvinor.www.moudle.views.social.SimpleEmptyHolder
import com.syvara.core.utils.GLog

class SearchMultiTypeAdapter(
    private val activity: AppCompatActivity,
    private val dataSet: ArrayList<BaseListSearchListBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each field keeps only the holder created most recently for its type, and an earlier holder
     * is replaced on the next create.
     */
    private var mSearchUserCategoryView: SearchUserCategoryView? = null
    private var mSearchDynamicCategoryView: SearchDynamicCategoryView? = null

    override fun getItemViewType(position: Int): Int = dataSet[position].type


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // For example, entries of types [1, 2, 0] give a user holder, a dynamic holder and the
        // empty layout; both group holders inflate the same item layout.
        when (viewType) {
            1 -> {
                val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.search_user_result_item, viewGroup, false)
                mSearchUserCategoryView = SearchUserCategoryView(activity, view)
                return mSearchUserCategoryView as RecyclerView.ViewHolder
            }
            2 -> {
                val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.search_user_result_item, viewGroup, false)
                mSearchDynamicCategoryView = SearchDynamicCategoryView(activity, view)
                return mSearchDynamicCategoryView as RecyclerView.ViewHolder
            }
            else -> {
                val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.layout_empty_view, viewGroup, false)
                return SimpleEmptyHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        GLog.i("LMJB", "获取搜索用户信息 size：" + dataSet.size)
        if (holder is SearchUserCategoryView) {
            // The index comes from the holder rather than the pos parameter; during a normal bind
            // both are the same.
            val bean = dataSet[holder.getAdapterPosition()]
            val searchUserVOList = bean.searchUserVOList
            holder.bindData(searchUserVOList)
        } else if (holder is SearchDynamicCategoryView) {
            val bean = dataSet[holder.getAdapterPosition()]
            val childItem = bean.socialChildItem
            holder.bindData(childItem)
        }
    }
}
