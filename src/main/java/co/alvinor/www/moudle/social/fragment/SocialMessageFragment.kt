/*
 * Shows a list of MessageVO rows in a RecyclerView with pull-to-refresh and load-more. initView
 * reads the "regType" argument into type, wires the refresh layout and builds an adapter whose
 * convert uses type to choose which row views appear. It then calls initViewModel, which observes
 * msgDetailResult and asks the view model for data for that type. Results replace the adapter's
 * list, while refresh and load-more only close their indicators.
 */
package co.alvinor.www.moudle.social.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.date.MessageVO
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView

import kotlinx.android.synthetic.main.social_message_fragment.*

import org.jetbrains.anko.support.v4.startActivity

class SocialMessageFragment : SkinBaseFragment() {

    /**
     * Set in initView before initViewModel runs, because the data request there force-unwraps it.
     */
    var type: String? = null
    private lateinit var mAdapter: BaseQuickAdapter<MessageVO, BaseViewHolder>
    /**
     * Scoped to this fragment and built by SocialViewModelFactory on first access, which happens
     * in initViewModel.
     */
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Throws if the fragment has no arguments. getInstance attaches none, so the caller must
        // supply a Bundle with "regType".
        type = arguments!!.getString("regType")
        refreshLayout.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentText)
        // Neither listener requests new data. Each one only closes both indicators.
        refreshLayout.setOnRefreshListener {
            finishRefreshLoadMore()
        }
        refreshLayout.setOnLoadMoreListener {
            finishRefreshLoadMore()
        }
        recycler_view.layoutManager = LinearLayoutManager(mContext)
        // Starts with an empty list. Rows arrive later through setNewData in the observer.
        mAdapter = object : BaseQuickAdapter<MessageVO, BaseViewHolder>(R.layout.item_social_message, listOf()) {
            override fun convert(helper: BaseViewHolder?, item: MessageVO?) {
                Glide.with(mContext)
                    .load(item)
                    .into(helper!!.getView<ImageView>(R.id.iv_avatar))
                Glide.with(mContext)
                    .load(item)
                    .into(helper!!.getView<ImageView>(R.id.iv_pic))
                val tvContent = helper!!.getView<TextView>(R.id.tv_content)
                val tvContentRight = helper!!.getView<TextView>(R.id.tv_content_right)
                val ivDz = helper!!.getView<ImageView>(R.id.iv_dz)

                // The first value shows only the iv_dz icon, and the second shows both text views
                // with fixed text. Any other value, including null, shows the item's name in
                // tv_content and hides the rest.
                if (type == "点赞") {
                    tvContent.visibility = View.GONE
                    tvContentRight.visibility = View.GONE
                    ivDz.visibility = View.VISIBLE
                } else if (type == "打赏") {
                    tvContent.text = "打赏"
                    tvContentRight.text = "8元"
                    tvContent.visibility = View.VISIBLE
                    tvContentRight.visibility = View.VISIBLE
                    ivDz.visibility = View.GONE
                } else {
                    // Throws if the adapter holds a null item.
                    tvContent.text = item!!.name
                    tvContent.visibility = View.VISIBLE
                    tvContentRight.visibility = View.GONE
                    ivDz.visibility = View.GONE
                }
                helper.getView<RoundedImageView>(R.id.iv_avatar).setOnClickListener {
                    //跳转
                    startActivity<UserDetailsActivity>()
                }
            }
        }
        recycler_view.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_view)
        mAdapter.setEmptyView(R.layout.empty_view)
        initViewModel()
    }

    private fun initViewModel() {
        // The observer is bound to the fragment's lifecycle. A null response or null data is
        // ignored. An empty list also replaces the data, so empty_view appears.
        socialViewModel.msgDetailResult.observe(this, Observer { response ->
            response?.let { res ->
                res.data?.let {
                    if (it.isEmpty()) {
                        mAdapter.setNewData(listOf())
                    } else {
                        mAdapter.setNewData(it)
                    }
                    mAdapter.loadMoreComplete()
                }
            }
        })

        // Issued after the observer is registered, so the result is delivered to it.
        socialViewModel.msgDetailListResult(type!!)
    }

    private fun finishRefreshLoadMore() {
        // Each indicator closes after a 1000 ms delay.
        refreshLayout.finishRefresh(1000)
        refreshLayout.finishLoadMore(1000)
    }

    override fun getLayoutId() = R.layout.social_message_fragment

    /**
     * Returns false for every message, so none is handled here.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    companion object {
        /**
         * Returns an instance with no arguments.
         */
        fun getInstance(): SocialMessageFragment {
            return SocialMessageFragment()
        }
    }
}
