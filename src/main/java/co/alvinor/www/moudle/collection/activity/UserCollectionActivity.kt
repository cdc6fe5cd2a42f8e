/*
 * Shows the user's saved dynamics as a paged list and lets them cancel a save, share an item or
 * open its detail screen. initView wires the list and its click callback, then initViewModel
 * registers every observer and asks for the share address, and only then is page 1 requested. Page
 * results come back through the single collectionListResult LiveData, whose observer replaces or
 * appends rows depending on mPage. Cancel results come back through
 * socialViewModel.collectionDynamicResult, which removes the row saved in deletePosition. mPage
 * and mTaskTotal are shared by onLoadMoreRequested and the page observer to decide whether more
 * pages exist.
 */
package co.alvinor.www.moudle.collection.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.collection.CollectionViewModel
import co.alvinor.www.moudle.collection.CollectionViewModelFactory
import co.alvinor.www.moudle.collection.RecyclerItemCallback
import co.alvinor.www.moudle.collection.UserCollectionAdapter
import co.alvinor.www.moudle.collection.data.DynamicContBean
import co.alvinor.www.moudle.collection.data.UserCollectionInfo
import co.alvinor.www.moudle.interfaces.ShareBackInterface
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.ForwardDataVO
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.activity.SocialDynamicActivity
import co.alvinor.www.moudle.social.activity.SocialReportActivity
import co.alvinor.www.moudle.social.activity.SocialTopicDynamicActivity
import co.alvinor.www.moudle.utils.DialogUtil

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.GLog
import com.google.gson.Gson

import kotlinx.android.synthetic.main.user_collection_layout.*

import org.jetbrains.anko.startActivity

class UserCollectionActivity : SkinBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    // The adapter's own rows, so positions stay right after a delete or an appended page.
    val mCollectionDatas: List<UserCollectionInfo>? get() = mAdapter.data //我的收藏

    /**
     * Total count reported by the server, refreshed from every page that arrives with data;
     * onLoadMoreRequested compares it against pages of 10 rows.
     */
    private var mTaskTotal: Int = 0

    /**
     * Stays null until the forwardDataResult observer fills it; the share branch cannot build a
     * link before then.
     */
    var shareUrl: String? = null //分享地址

    /**
     * One LiveData serves every page, so the observer has no page number of its own and relies on
     * mPage being set before each request.
     */
    private val collectionListResult = MutableLiveData<BaseResponse<TotalResponse<List<UserCollectionInfo>>>>()

    private val mAdapter by lazy {
        UserCollectionAdapter(mContext)
    }


    private val collectionViewModel by lazy {
        ViewModelProvider(
            this, CollectionViewModelFactory()
        )[CollectionViewModel::class.java]
    }

    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory())[SocialViewModel::class.java]
    }

    private val runViewModel by lazy {
        ViewModelProvider(
            this, RunViewModelFactory()
        )[RunViewModel::class.java]
    }

    /**
     * 1-based page number: reset to 1 for a fresh load, raised before a next-page request, and
     * lowered again when that page comes back empty-handed.
     */
    private var mPage = 1

    // Row whose cancel request is pending; read by the one collectionDynamicResult observer.
    private var deletePosition = -1
    /**
     * Observers are registered in initViewModel before getCollectionListData sends the first
     * request.
     */
    override fun initView(savedInstanceState: Bundle?) {
        recycler_view.layoutManager = LinearLayoutManager(
            mContext, LinearLayoutManager.VERTICAL, false
        )
        recycler_view.adapter = mAdapter
        // The adapter has no load-more of its own: reaching the end of the list while scrolling down asks for the next page.
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) onLoadMoreRequested()
            }
        })
        mAdapter.setOnItemClickListener(object : RecyclerItemCallback {
            override fun onItemLongClick(position: Int, tag: Int, holder: RecyclerView.ViewHolder?) {
                TODO("Not yet implemented")
            }

            override fun onItemClick(position: Int, tag: Int, holder: RecyclerView.ViewHolder?) {
                // The item's dynamicCont JSON is parsed on every click, but only the share branch
                // reads bean.content.
                val gs = Gson()
                val jsonData = mCollectionDatas?.get(position)?.dynamicCont
                val bean = gs.fromJson(jsonData, DynamicContBean::class.java)
                when (tag) {
                    R.id.collectionListDetele -> { //取消收藏
                        val item = mCollectionDatas?.get(position)
                        // Saved before the request so the asynchronous result observer knows which
                        // row to remove.
                        deletePosition = position
                        showLoading("加载中...")

                        // The cancel request is only sent when the item has a dynId, and the
                        // loading dialog is hidden by the observer set in initViewModel.
                        item?.dynId?.let {
                            socialViewModel.collectionDynamic(
                                it, "${item?.dynamicCategory ?: null}"
                            )
                        }
                    }

                    R.id.collectionListShare -> {  //分享收藏列表项
                        // Without a share address the dialog is not shown; the address is
                        // requested again and the user has to tap share once more after it
                        // arrives.
                        val url = shareUrl ?: run {
                            runViewModel.forwardResult("society")
                            return
                        }
                        val item = mCollectionDatas?.get(position)
                        DialogUtil.showShareUrl(this@UserCollectionActivity,
                            item?.dynamicTitle,
                            bean?.content,
                            url + "?id=" + item?.dynId + "&t=" + item?.dynamicCategory,
                            (item?.let { it.dynUrl }) ?: null,
                            object : ShareBackInterface {
                                override fun share() {

                                    val response = MutableLiveData<BaseResponse<Any>>()
                                    response.observe(this@UserCollectionActivity,
                                        Observer<BaseResponse<Any>> { data ->
                                            if (data != null) {
                                            } else {
                                            }
                                        })

                                    // Category 2 goes to the image share request, 3 to the video
                                    // share request; any other category sends nothing.
                                    if (item?.dynamicCategory == 2) {
                                        item?.dynId?.let { commonViewModel.shareImageDynamic(it, response) }
                                    } else if (item?.dynamicCategory == 3) {
                                        item?.dynId?.let { commonViewModel.shareVideoDynamic(it, response) }
                                    } else {

                                    }
                                }

                                // Opens the report screen for this item with regType "2" and its
                                // category.
                                override fun confirm() {
                                    startActivity<SocialReportActivity>(
                                        "id" to item?.dynId,
                                        "regType" to "2",
                                        "category" to item?.dynamicCategory
                                    )
                                }
                            })
                    }
                    else -> {
                        // Category 4 opens the topic screen with id and title; every other
                        // category opens the dynamic detail screen, passing the category as a
                        // string and the row position.
                        val data = mCollectionDatas?.get(position)!!
                        if (data.dynamicCategory == 4) {
                            startActivity<SocialTopicDynamicActivity>(
                                "id" to data.dynId,
                                "title" to data.dynamicTitle
                            )
                        } else {
                            startActivity<SocialDynamicActivity>(
                                "from" to "user",
                                "id" to mCollectionDatas?.get(position)?.dynId,
                                "category" to mCollectionDatas?.get(position)?.dynamicCategory.toString(),
                                "positionItem" to position
                            )
                        }
                    }
                }
            }
        })
        initViewModel()
        getCollectionListData()
        viewListenter()
    }

    /**
     * 获取收藏动态
     */
    private fun getCollectionListData() {
        // Resetting to 1 makes the observer replace the adapter's rows instead of appending to
        // them.
        mPage = 1
        collectionViewModel.collectionListData(mPage, collectionListResult)
    }


    /**
     * Inflates a new empty-state view each call; removeAllViews first keeps the container at a
     * single child even when called repeatedly.
     */
    fun showEmptyView() {
        recycler_view.visibility = View.GONE
        showEmptyLayout.visibility = View.VISIBLE
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.empty_view_grey, null)
        val iv_empty_img = view.findViewById<ImageView>(R.id.iv_empty_img)
        iv_empty_img.setImageResource(R.drawable.rc_conversation_list_empty)
        val tv_empty_txt = view.findViewById<TextView>(R.id.tv_empty_txt)
        tv_empty_txt.setText("暂无收藏~")
        showEmptyLayout.removeAllViews()
        showEmptyLayout.addView(view)
    }

    /**
     * Reverses showEmptyView by showing the list and hiding the empty container.
     */
    fun hideEmptyView() {
        recycler_view.visibility = View.VISIBLE
        showEmptyLayout.visibility = View.GONE
    }


    override fun getLayoutId(): Int {
        return R.layout.user_collection_layout
    }


    /**
     * Each observer is bound to this activity's lifecycle, so results stop arriving after it is
     * destroyed.
     */
    private fun initViewModel() {
        socialViewModel.collectionDynamicResult.observe(this,
            Observer<BaseResponse<Any>> { data ->
                hideLoading()
                if (data != null) {
                    // Only code 200 removes the row and shows the toast; any other code or a null
                    // response just hides the loading dialog.
                    if (data.code == 200) {
                        // Removal is skipped on an empty adapter; when the removed row was the
                        // last one, the empty view replaces the list.
                        if (mAdapter.itemCount > 0) {
                            mAdapter.removeElement(deletePosition)
                            if (mAdapter.itemCount == 0)
                                showEmptyView()
                        }
                        val toast = Toast.makeText(
                            this@UserCollectionActivity,
                            "取消收藏",
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                    }
                }
            })
        runViewModel.forwardDataResult.observe(this,
            Observer<BaseResponse<ForwardDataVO>> { data ->
                if (data != null && data.data != null) {
                    // Only a 200 response with data updates shareUrl; otherwise the previous
                    // value, possibly null, is kept.
                    if (data.code == 200) {
                        GLog.i("LMJB","获取webview接口数据 data ："+ data.data )
                        shareUrl = data.data.url
                    }
                }
            })
        // Requested at startup so the address is usually ready by the time the user first taps
        // share.
        runViewModel.forwardResult("society")

        // Page 1 with rows replaces the list, page 1 with an empty list shows the empty view, and
        // a later page with rows is appended; a later page with an empty list leaves everything
        // unchanged.
        collectionListResult.observe(this, Observer<BaseResponse<TotalResponse<List<UserCollectionInfo>>>> { response ->
            hideLoading()
            if (response != null && response.data != null && response.data.data != null) {
                // Kept up to date from each page so a changed server total shifts where paging
                // stops.
                mTaskTotal = response.data.total
                if (mPage == 1) {
                    if (response.data.data.isEmpty()) {
                        showEmptyView()
                    } else {
                        mAdapter.setNewData(response.data.data)
                    }
                } else {
                    if (!response.data.data.isEmpty()) {
                        mAdapter.addData(response.data.data)
                    }
                }
            } else if (mPage == 1) {
                // A missing first page is treated like an empty list.
                showEmptyView()
            } else {
                // A later page without data keeps the list, and the same page is asked for on the next scroll.
                mPage--
            }
        })

    }

    /**
     * The back control closes the activity.
     */
    private fun viewListenter() {
        onBackActivity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    /**
     * Another page is requested only while rows remain beyond those already loaded, e.g. total 25:
     * at page 2, 25 − 20 = 5 > 0 so page 3 is requested; at page 3, 25 − 30 < 0 so nothing more is
     * asked for.
     */
    override fun onLoadMoreRequested() {
        if ((mTaskTotal - mPage * 10) > 0) {
            mPage++
            collectionViewModel.collectionListData(mPage, collectionListResult)
        }
    }
}
