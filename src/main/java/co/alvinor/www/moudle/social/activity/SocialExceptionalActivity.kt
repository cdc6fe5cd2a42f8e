/*
 * Shows the reward list for one item, which is identified by the "id" intent extra. The screen has
 * a pull-to-refresh header and a popup that switches between ascending and descending time order.
 * initView wires the views and the adapter, registers the observer, then requests the list in DESC
 * order. Every request goes through loadData, which hands rewardListResult to
 * SocialViewModel.rewardList. The observer on that LiveData hides the loading indicator and
 * replaces the adapter's rows, showing an empty or error view when there are none.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.RewardListVO
import co.alvinor.www.ui.view.SortingMorePopWindow
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.StringFormat
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_social_exceptional.*

/**
 * 打赏列表
 */
class SocialExceptionalActivity: SkinBaseActivity(), SortingMorePopWindow.OnPopWindowItemClickListener {

    // Read from the "id" intent extra; loadData dereferences it with !!, so a request throws if
    // the extra is absent.
    private var id: String? =null
    /** ViewModel */
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }
    override fun getLayoutId(): Int = R.layout.activity_social_exceptional
    private lateinit var mAdapter: BaseQuickAdapter<RewardListVO, BaseViewHolder>
    override fun initView(savedInstanceState: Bundle?) {
        id = intent.getStringExtra("id")
        img_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_type.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showMore()
            }
        })

        img_next.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showMore()
            }
        })

        // 彩色刷新头
        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)

        // The callback only closes the refresh header through finishRefreshLoadMore; it does not
        // call loadData.
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                finishRefreshLoadMore()
            }
        })

        recycler_view.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object: BaseQuickAdapter<RewardListVO, BaseViewHolder>(R.layout.item_social_exceptional,
            emptyList()){
            override fun convert(helper: BaseViewHolder?, item: RewardListVO?) {
                val itemView = helper!!.itemView
                itemView.findViewById<TextView>(R.id.tv_name).text = item!!.nickname
                Glide.with(mContext).load(item.portrait).into(itemView.findViewById<RoundedImageView>(R.id.iv_left_header))
                itemView.findViewById<TextView>(R.id.tv_date).text = item.rewardTime
                // total is treated as an amount in hundredths: a total of 1250 becomes 12.5 before
                // StringFormat.doubleFormat formats it after the ￥ sign. A null total throws at
                // the !!.
                itemView.findViewById<TextView>(R.id.tv_zan_num).text ="￥"+StringFormat.doubleFormat(item.total!!.toDouble()/100)
            }
        }
        recycler_view.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_view)

        // The observer is registered before the first request, so the initial DESC response
        // reaches the handler in initViewModel.
        initViewModel()
        loadData("DESC")
    }

    // time is the sort order, "DESC" or "ASC", as passed by initView and the popup callbacks; the
    // loading text shown here is hidden by the observer once a response arrives.
    private fun loadData(time:String){
        showLoading("请稍等...")
        socialViewModel.rewardList(id!!, time, rewardListResult)
    }


    /** 打赏列表 */
    private val rewardListResult: MutableLiveData<BaseResponse<List<RewardListVO>>> by lazy {
        MutableLiveData<BaseResponse<List<RewardListVO>>>()
    }

    private fun initViewModel(){
        rewardListResult.observe(this, Observer {
            hideLoading()
            // There are three outcomes: non-empty data sets the title count and the rows, empty
            // data clears the rows and shows empty_view, and a null response or null data clears
            // the rows and shows error_view. The title changes only in the first case, so
            // otherwise it keeps the earlier count.
            it?.data?.let {list->

                if (list.isNotEmpty()){
                    // For example, three entries give "3" followed by the suffix.
                    tv_title.setText(list.size.toString()+"人打赏")
                    mAdapter.setNewData(list)
                }else{
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view)
                }
            }?:kotlin.run {
                mAdapter.setNewData(emptyList())
                mAdapter. setEmptyView(R.layout.error_view)
            }
        })
    }

    // Built on first use with this activity as both the context and the item-click listener, so
    // the choices arrive in onOneClick and onTwoClick.
    private val morePopWindow: SortingMorePopWindow by lazy {
        SortingMorePopWindow(this,this)
    }

    private fun showMore() {
        morePopWindow.showPopupWindow(img_next)
    }

    // Each choice updates the label, marks its entry in the popup and reloads; this one reloads in
    // DESC order, the same order initView starts with.
    override fun onTwoClick() {
        tv_type.text = "时间倒序"
        morePopWindow.twoCheck()
        loadData("DESC")
    }

    override fun onOneClick() {
        tv_type.text = "时间正序"
        morePopWindow.oneCheck()
        loadData("ASC")
    }


    private fun finishRefreshLoadMore(){
        refreshLayout.finishRefresh()
    }
}
