/*
 * Lists the users who praised an item in a pull-to-refresh RecyclerView; the item is identified by
 * the "id" and "category" intent extras. initView builds the adapter, registers the observer and
 * then requests the list from SocialViewModel. The observer in initViewModel pushes each response
 * into the adapter. Pull-to-refresh repeats the same request, while load-more fetches nothing and
 * only closes its indicator, so the list is a single page.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.SocialUserVO
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.jetbrains.anko.startActivity

class SocialPraiseListActivity : SkinBaseActivity(){

    private val socialViewModel by lazy {
        ViewModelProvider(this,SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }

        // Both extras are force-unwrapped where they are used, so opening this screen without "id"
        // or "category" throws when initView first requests the list.
        val dyId = intent.getStringExtra("id")
        val type = intent.getStringExtra("category")

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)
        // The refresh indicator is closed on a delay right after the request is issued, not when
        // the response arrives.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getPraiseList(dyId!!,type!!)
            finishRefreshLoadMore()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            finishRefreshLoadMore()
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(mContext)
        // Assigned before initViewModel and the first request, so the observer, which writes to
        // this lateinit field, never reaches it uninitialised.
        mAdapter = object :
            BaseQuickAdapter<SocialUserVO, BaseViewHolder>(R.layout.item_praise, emptyList()) {
            // Binds one praise row: the avatar through Glide, then the nickname, praise time and
            // remarks. Tapping the avatar opens UserDetailsActivity with that row's userId.
            override fun convert(helper: BaseViewHolder?, item: SocialUserVO?) {
                val v = helper!!.itemView
                Glide.with(mContext).load(item!!.portrait).into(v.findViewById<RoundedImageView>(R.id.iv_left_header))
                v.findViewById<TextView>(R.id.tv_name).text = item.nickname
                v.findViewById<TextView>(R.id.tv_date).text = item.praiseTime
                v.findViewById<TextView>(R.id.tv_content).text = item.userFriendRemarks

                helper.getView<RoundedImageView>(R.id.iv_left_header).setOnClickListener {
                    this@SocialPraiseListActivity.startActivity<UserDetailsActivity>("userId" to item.userId)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter.bindToRecyclerView(findViewById(R.id.recycler_view))

        initViewModel()
        getPraiseList(dyId!!,type!!)
    }

    private fun getPraiseList(dyId: String, type: String) {
        socialViewModel.socialPraiseList(dyId,type)
    }

    //适配器
    private lateinit var mAdapter: BaseQuickAdapter<SocialUserVO, BaseViewHolder>

    private fun initViewModel(){
        // There are three outcomes. A non-empty list replaces the rows. An empty list clears them
        // and shows empty_view. A null response, null outer data or null inner list clears them
        // and shows error_view.
        socialViewModel.socialPraiseListResult.observe(this, Observer<BaseResponse<TotalResponse<List<SocialUserVO>>>> {
            if(it != null && it.data != null && it.data.data !=null){
                if(it.data.data.isNotEmpty()){
                    mAdapter.setNewData(it.data.data)
                }else{
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view)
                }
            }else{
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.error_view)
            }
        })
    }

    /**
     * 结束下拉刷新/加载更多
     */
    private fun finishRefreshLoadMore() {
        // Both calls pass a 1000 millisecond delay, so each indicator stays visible for about a
        // second after it is asked to finish.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(1000)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(1000)
    }



    override fun getLayoutId() = R.layout.activity_social_praise_list
}
