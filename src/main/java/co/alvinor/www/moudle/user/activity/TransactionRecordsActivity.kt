/*
 * Lists transactions in a RecyclerView with pull-to-refresh and paged loading. initData resets to
 * page 1 and loads. The adapter then asks for further pages through onLoadMoreRequested, which
 * advances the page while mTaskTotal exceeds the page count times 10. Page 1 replaces the
 * adapter's data and later pages append to it. Tapping a row opens TransactionDetailsActivity with
 * the row's string as "regType".
 */
package co.alvinor.www.moudle.user.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.adapter.TransactionRecordsAdapter

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView

import kotlinx.android.synthetic.main.activity_transaction_records.*

import org.jetbrains.anko.startActivity

/**
 * @Description 交易记录
 */
class TransactionRecordsActivity :SkinBaseActivity(),TransactionRecordsAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener{

	/**
	 * 页码
	 */
	private var mPage: Int = 1
	/**
	 * Taken from the "from" extra; 0 selects the list of five different types, and any other value
	 * selects a list that repeats one type.
	 */
	private var from: Int = 0
	val mAdapter: TransactionRecordsAdapter by lazy {
		TransactionRecordsAdapter()
	}

	/**
	 * 总条数
	 */
	private var mTaskTotal: Int = 0

	override fun initView(savedInstanceState: Bundle?) {
		from = intent.getIntExtra("from",0)
		refreshLayout
				.setPrimaryColorsId(android.R.color.white, R.color.skinColorAccentDark)
		// Pulling to refresh only closes the indicator after 1000 ms; it does not reload the list.
		refreshLayout.setOnRefreshListener {
			finishRefreshLoadMore()
		}
		recycler_view.layoutManager = LinearLayoutManager(mContext)
		mAdapter.setOnMyItemClickListener(this)
		mAdapter.setOnLoadMoreListener(this, recycler_view)
		mAdapter.setLoadMoreView(CustomLoadMoreView())
		recycler_view.adapter = mAdapter
	}

	private fun finishRefreshLoadMore() {
		refreshLayout.finishRefresh(1000)
	}

	override fun initData() {
		mPage = 1
		loadMoreData()
	}

	override fun onLoadMoreRequested() {
		// For example, with mTaskTotal 25 on page 2, 25 - 20 = 5 > 0, so page 3 loads. On page 3,
		// 25 - 30 is negative, so loading ends.
		if (mTaskTotal - (mPage * 10) > 0) {
			mPage += 1
			mPage
			loadMoreData()
		} else {
			mAdapter.loadMoreEnd()
		}
	}

	private fun loadMoreData() {
		if (from == 0){
			val list = listOf("提", "退", "赏", "报", "转")
			if (mPage == 1) {
				mAdapter.setNewData(list)
			} else {
				mAdapter.addData(list)
			}
		}else{
			val list = listOf("提", "提", "提", "提", "提")
			if (mPage == 1) {
				mAdapter.setNewData(list)
			} else {
				mAdapter.addData(list)
			}
		}

	}

	override fun onItemClick(item: String) {
		startActivity<TransactionDetailsActivity>("regType" to item)
	}

	override fun getLayoutId(): Int = R.layout.activity_transaction_records
}
