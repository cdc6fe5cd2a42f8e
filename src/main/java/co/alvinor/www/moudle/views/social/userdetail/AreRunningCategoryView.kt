/*
 * Shows a paged list of AreRunningVO rows inside a ChildRecyclerView, with data fetched through
 * the activity's AngelViewModel. Construction wires the adapter first and then the LiveData
 * observer. initData restarts at page 1, and the adapter's load-more hook asks for the next page.
 * Each response updates the stored total, passes it to the optional NumberCallBackInterface, and
 * then replaces, appends or marks the page as failed. mPage is shared between the request side and
 * the observer, so the observer always reads the page that was last requested.
 */
package co.alvinor.www.moudle.views.social.userdetail

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.AreRunningAdapter
import co.alvinor.www.moudle.angel.data.AreRunningVO
import co.alvinor.www.moudle.interfaces.NumberCallBackInterface
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.views.ChildRecyclerView

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.loadmore.CustomLoadMoreView
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import kotlin.jvm.JvmOverloads

import org.jetbrains.anko.startActivity

/**
 * 我们在一块吧
 * */
class AreRunningCategoryView @JvmOverloads constructor(
        private val activity: AppCompatActivity,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ChildRecyclerView(context, attrs, defStyleAttr), BaseQuickAdapter.RequestLoadMoreListener, AreRunningAdapter.OnItemClickListener {

    /***************************************************ViewModel*********************************************************/
    private val angelViewModel by lazy {
        // The ViewModel is scoped to the activity, so every view built with the same activity
        // shares one AngelViewModel and one areRunningListResult.
        ViewModelProvider(activity, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }

    /***************************************************Adapter*********************************************************/
    private lateinit var mAdapter: AreRunningAdapter
    /***************************************************变量****************************************************************/
    private var loading: Boolean = false
    //当前页
    private var mPage: Int = 1
    //数据总量
    private var mTaskTotal: Int = 0
    /**
     * It receives the total only if it is set before a response arrives; otherwise the total is
     * dropped.
     */
    private var callback : NumberCallBackInterface? = null
    //用户缓存对象
    private val userCacheInfo: UserCacheInfo by lazy {
        //获取用户信息
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    override fun onItemClick(item: AreRunningVO) {

    }

    fun setCallback(callback : NumberCallBackInterface){
        this.callback = callback
    }

    /**
     * initRecyclerView must run first because the observer uses the lateinit mAdapter, and
     * LiveData can deliver a held value as soon as the activity is started.
     */
    init {
        //初始化RecyclerView
        initRecyclerView()
        //初始化ViewModel
        initViewModel()
    }

    //初始化RecyclerView
    private fun initRecyclerView() {
        //设置布局
        setLayoutManager(LinearLayoutManager(activity))
        //设置Adapter
        mAdapter = AreRunningAdapter()
        // This view also handles the adapter's head clicks, which open the user detail screen.
        mAdapter.setOnMyItemClickListener(this)
        //设置加载更多
        mAdapter.setOnLoadMoreListener(this, this)
        //自定义加载更多布局
        mAdapter.setLoadMoreView(CustomLoadMoreView())
        setAdapter(mAdapter)
    }

    //设置ViewModel
    private fun initViewModel() {
        // The observer follows the activity's lifecycle, not this view's, so it stays registered
        // until the activity is destroyed.
        angelViewModel.areRunningListResult.observe(activity, Observer<BaseResponse<TotalResponse<List<AreRunningVO>>>?> {
            if (it != null) {
                if (it!!.data != null) {
                    if (it!!.data!!.data != null) {//有数据
                        //数据总量
                        mTaskTotal = it.data!!.total
                        //输出总量
                        callback?.number(it.data!!.total)
                        // Page 1 replaces all rows; on an empty list, setting no data first lets
                        // the empty layout show.
                        if (mPage == 1) {//刷新
                            if (it.data!!.data.isEmpty()) {//数据为空
                                //设置空布局
                                mAdapter.setNewData(emptyList())
                                mAdapter.setEmptyView(R.layout.empty_view)
                            } else {//使用数据
                                mAdapter.setNewData(it.data!!.data)
                            }
                        } else {//刷新加载更多
                            // Later pages only append, and an empty page adds nothing but still
                            // reaches loadMoreComplete.
                            mAdapter.let { adapter ->
                                //刷新集合
                                if (it.data!!.data.isNotEmpty()) {
                                    mAdapter.addData(it.data!!.data)
                                }
                            }
                        }
                    } else {//为空
                        //设置空布局
                        if (mPage > 1) {
                            // A failed later page keeps the rows, steps the page back and shows
                            // the tap-to-retry footer.
                            mPage--
                            mAdapter.loadMoreFail()
                            // Returning here skips loadMoreComplete, so the failed-state footer is
                            // not replaced.
                            return@Observer
                        } else {
                            mAdapter.setNewData(emptyList())
                            // A first page without data shows error_view rather than empty_view,
                            // which separates a failed load from an empty result.
                            mAdapter.setEmptyView(R.layout.error_view)
                        }
                    }
                } else {//为空
                    if (mPage > 1) {
                        // Same as above: keep the rows and show the tap-to-retry footer.
                        mPage--
                        mAdapter.loadMoreFail()
                        return@Observer
                    } else {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.error_view)
                    }
                }
                //完成加载更多
                mAdapter.loadMoreComplete()
            }
        })
    }

    //初始化数据
    fun initData() {
        // mTaskTotal keeps its old value until the new first page arrives.
        mPage = 1
        loadMoreData()
    }

    //加载更多
    private fun loadMoreData() {
        //加载更多
        angelViewModel.areRunningList(null, mPage.toString())
    }

    //加载更多
    override fun onLoadMoreRequested() {
        // This treats each page as 10 rows: with 25 rows on page 2, 25 - 20 = 5 > 0 loads page 3;
        // on page 3, 25 - 30 < 0 ends loading.
        if (mTaskTotal - mPage * 10 > 0) {
            //当前页加1
            mPage++
            //重新刷新数据
            loadMoreData()
        } else {//没有数据刷新完毕
            mAdapter.loadMoreEnd()
        }
    }

    //跳转用户详情
    override fun usrHeadClick(item: AreRunningVO) {
        // The row's dawnUserId is passed as the "userId" extra.
        activity.startActivity<UserDetailsActivity>("userId" to item.dawnUserId)
    }
}
