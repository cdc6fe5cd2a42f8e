/*
 * Holds one search result row that contains its own vertical list of matched users. Construction
 * sets up the inner RecyclerView and its adapter straight away, so bindData only has to swap the
 * user list each time the outer adapter binds this holder. Each user row shows the portrait and
 * nickname. Tapping a row opens UserDetailsActivity with that user's userId.
 */
package co.alvinor.www.moudle.views.social.search

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.date.SearchUserVO
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.makeramen.roundedimageview.RoundedImageView
import org.jetbrains.anko.startActivity

class SearchUserCategoryView @JvmOverloads constructor(activity: AppCompatActivity, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Assigned only in initRecyclerView, which init runs, so every bindData after construction
     * finds it set.
     */
    private lateinit var mAdapter: BaseQuickAdapter<SearchUserVO, BaseViewHolder>
    private var listBeans: List<SearchUserVO>? = null
    private val activity: AppCompatActivity
    var options: RequestOptions

    fun bindData(searchUserVOs: List<SearchUserVO>) {
        listBeans = searchUserVOs
        initViewModel()
    }

    private fun initViewModel() {
        // A null or empty list clears the rows a recycled holder showed before.
        mAdapter.setNewData(listBeans)
    }

    private fun initRecyclerView() {
        val mRecyclerView: RecyclerView = itemView.findViewById(R.id.search_user_recycler_view)
        mRecyclerView.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Starts with no rows; the user list arrives later through setNewData in bindData.
        mAdapter = object : BaseQuickAdapter<SearchUserVO, BaseViewHolder>(
            R.layout.item_search_user,
            emptyList()
        ) {
            override fun convert(holder: BaseViewHolder?, item: SearchUserVO?) {
                // Both holder and item are treated as non-null here, so a null from the adapter
                // would throw.
                val imgUserHead: RoundedImageView =
                    holder!!.itemView.findViewById(R.id.img_user_head)
                val tvUsername: TextView =
                    holder.itemView.findViewById(R.id.tv_username)
                val tvGuanzhu: TextView =
                    holder.itemView.findViewById(R.id.tv_guanzhu)
                var itemView = holder.itemView

                Glide.with(mContext).load(item!!.portrait).into(imgUserHead)
                tvUsername.text = item.nickname
                itemView.setOnClickListener(View.OnClickListener {
                    // The extra key "userId" carries the tapped user's id to the details screen.
                    activity.startActivity<UserDetailsActivity>("userId" to item.userId)
                })
                tvGuanzhu.setOnClickListener(View.OnClickListener { })

            }
        }
        val searchUserRecyclerView = itemView.findViewById<RecyclerView>(R.id.search_user_recycler_view)
        searchUserRecyclerView.setAdapter(mAdapter)
        mAdapter.setLoadMoreView(CustomLoadMoreView())
    }


    /**
     * activity must be assigned before initRecyclerView runs, because its layout manager and click
     * handlers use it; swapping these lines would pass null to LinearLayoutManager.
     */
    init {
        options = RequestOptions().error(R.drawable.ic_place_holder)
        this.activity = activity
        initRecyclerView()
    }
}
