/*
 * Shows the list of angel group-transfer requests and, like the application list, sends taps on to
 * the validation or user-details screens. initView reuses the apply_for_deal_with_fragment layout,
 * sets up the refresh layout and adapter, and registers an observer on transferWakeUpListResult
 * before the first load. initData shows a loading dialog and asks the view model for the transfer
 * list, and the observer hides the dialog and fills or empties the adapter. Pull-to-refresh and a
 * ValidationActivity bus event with code 9 both reload through initData.
 */
package co.alvinor.www.moudle.angel.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.activity.ValidationActivity
import co.alvinor.www.moudle.angel.adapter.ApplyMoveGroupAdapter
import co.alvinor.www.moudle.angel.data.MoveWakeUpGroupVO
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.utils.JsonUtils

import kotlinx.android.synthetic.main.apply_for_deal_with_fragment.*
import kotlinx.android.synthetic.main.apply_for_deal_with_fragment.view.*

import org.jetbrains.anko.startActivity

/**
 * 转移申请
 */
class WakeUpTransferFragment : SkinBaseFragment(), ApplyMoveGroupAdapter.OnItemClickListener {


    companion object {
        /**
         * Takes no arguments, and each call returns a new fragment.
         */
        fun getInstance(): WakeUpTransferFragment {
            return WakeUpTransferFragment()
        }
    }
    private lateinit var mAdapter: ApplyMoveGroupAdapter
    private var mTaskTotal = 0

    //转移申请分页元素
    private var mPage: Int = 1



    //ViewModel
    private val socialViewModel: SocialViewModel by lazy { ViewModelProvider(this, SocialViewModelFactory()).get(SocialViewModel::class.java) }
    /**
     * Built lazily through AngelViewModelFactory with this fragment as owner, so every call in
     * this class shares one instance.
     */
    private val angelViewModel: AngelViewModel by lazy { ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.apply_for_deal_with_fragment
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().refreshLayout.run {
            setPrimaryColorsId(
                android.R.color.white,R.color.skinColorAccentText
            )
            // Finishing is requested at once with a 1000 argument, without waiting for the
            // transfer list to come back.
            setOnRefreshListener {
                initData()
                finishRefreshLoadMore()
            }
        }
        requireView().recycler_view.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ApplyMoveGroupAdapter()
        mAdapter.run {
            setOnMyItemClickListener(this@WakeUpTransferFragment)
            setLoadMoreView(CustomLoadMoreView())
        }
        requireView().recycler_view.adapter = mAdapter
        // The adapter needs the bound RecyclerView to inflate the empty layout by resource id in
        // the observer.
        mAdapter.bindToRecyclerView(requireView().recycler_view)

        // The observer is registered first so that it is in place before initData sends the
        // request.
        initViewModel()
        initData()
        initRxBus()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        subscription(RxBus.getDefault().toObservable(Event::class.java).subscribe {
            // Uses the same event as the application list, so one validation result reloads
            // whichever of these lists is subscribed.
            if (it.name == "ValidationActivity" && it.code == 9) {
                initData()
            }
        })
    }

    private fun initViewModel() {
        getAngelViewModel().transferWakeUpListResult.run {
            observe(this@WakeUpTransferFragment, Observer {
               hideLoading()
                // With a null result or null data the loading dialog is closed, but the adapter
                // keeps its previous rows.
                if (null != it && null != it.data) {
                    if (it.data.isNotEmpty()) {
                        mAdapter.setNewData(it.data)
                    } else {
                        // An empty transfer list clears stale rows before the empty layout and its
                        // label are shown.
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                        mAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_txt).text = "暂无申请"
                    }
                }
            })
        }
    }

    private fun initData() {
       showLoading("请稍等...")
            getAngelViewModel().transferWakeUpList()

    }

    private fun finishRefreshLoadMore() {
        refreshLayout.finishRefresh(1000)
    }

    override fun onItemClick(item: MoveWakeUpGroupVO) {
        // A from value of 1 separates these launches from the application list, which sends 0, and
        // the item is serialised to JSON under content.
        requireActivity().startActivity<ValidationActivity>(
            "from" to 1,
            "content" to JsonUtils.parseBeanToString(item)
        )
    }

    override fun userClick(item: MoveWakeUpGroupVO) {
        // Opens the details screen for the item's angelUserId, not a userId field as in the
        // application list.
        requireActivity().startActivity<UserDetailsActivity>("userId" to item.angelUserId)
    }

    @JvmName("angelViewModel")
    private fun getAngelViewModel(): AngelViewModel {
        return angelViewModel
    }

    @JvmName("socialViewModel")
    private fun getSocialViewModel(): SocialViewModel {
        return socialViewModel
    }

    /**
     * Always returns false, leaving every message unhandled.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }

}
