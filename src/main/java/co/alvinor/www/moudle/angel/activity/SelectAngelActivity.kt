/*
 * Lists angels for a wake time so the user can pick one, with a gender filter and a button that
 * steps through pages. initView reads the launch mode from the intent and wires the list and click
 * handlers. loadData sends a request through AngelViewModel, and the angelListResult observer
 * fills the adapter or shows an empty or error view. Picking an item opens SendValidationActivity
 * with request code 2032, and a successful result redraws the row at the returned position. An
 * RxBus event named "SelectAngel" with code 9 reloads the current page.
 */
package co.alvinor.www.moudle.angel.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.SelectAngelAdapter
import co.alvinor.www.moudle.angel.data.AngelVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.ui.view.SocialMorePopWindow

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_select_angel.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class SelectAngelActivity : SkinBaseActivity(),SocialMorePopWindow.OnPopWindowItemClickListener,SelectAngelAdapter.OnItemClickListener {

    override fun getLayoutId(): Int = R.layout.activity_select_angel

    private var from:Int = 0
    private var time:String? = null
    private var group_id:String ?= null

    override fun initView(savedInstanceState: Bundle?) {
        try {
            from = intent.getIntExtra("from",0)
        }catch (e : Exception){}

        // Mode 1 needs only the wake time and mode 2 also needs group_id; onItemClick branches on
        // the same value.
        when(from){
            1->{
                time = intent.getStringExtra("time")
            }
            2->{
                group_id = intent.getStringExtra("group_id")
                time = intent.getStringExtra("time")
            }
            else->{
                // finish only schedules the close, so the rest of initView still runs, including
                // the first loadData.
                finish()
            }
        }

        header.setRightClick {
            startActivity<SearchAngelActivity>("time" to time)
        }

        morePopWindow.setOneText("不限性别")
        morePopWindow.setTwoText("男")
        morePopWindow.setThreeText("女")

        recycler_view.layoutManager = LinearLayoutManager(mContext)
        mAdapter = SelectAngelAdapter()
        mAdapter.setOnMyItemClickListener(this)
        recycler_view.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_view)

        // The request starts before initViewModel attaches the observer; a LiveData observer added
        // later still gets the latest value.
        loadData()

        //更换
        tv_change.setOnClickListener {
            // Goes through initData rather than loadData, so each tap moves to the next page or
            // wraps back to page 1.
            initData()
        }

        //性别
        tv_order.setOnClickListener {
            showMore()
        }
        //性别
        img_order.setOnClickListener {
            showMore()
        }

        btnNext.setOnClickListener {
            finish()
        }

        //推荐
        ll_recommended.setOnClickListener {
            // Switching these tabs only restyles the labels and indicators; no request is made.
            tv_near.setTextColor(ContextCompat.getColor(this,R.color.skinTextColorMiddle))
            tv_recommended.setTextColor(ContextCompat.getColor(this,R.color.skinColorAccentText))
            v_indicator.visibility = View.VISIBLE
            v_indicator2.visibility = View.GONE
        }

        //距离
        ll_near.setOnClickListener {
            tv_near.setTextColor(ContextCompat.getColor(this,R.color.skinColorAccentText))
            tv_recommended.setTextColor(ContextCompat.getColor(this,R.color.skinTextColorMiddle))
            v_indicator.visibility = View.GONE
            v_indicator2.visibility = View.VISIBLE
        }

        initViewModel()
        initRxBus()
    }

    @SuppressLint("CheckResult")
    private fun initRxBus(){
        subscription(RxBus.getDefault().toObservable<Event>(Event::class.java)
                .subscribe(Consumer { event ->
                    if(event.name == "SelectAngel" && event.code == 9){
                        loadData()
                    }
                }))
    }

    private fun initViewModel(){
        angelViewModel.angelListResult.observe(this,Observer<BaseResponse<TotalResponse<List<AngelVO>>>>{
            // Undoes what loadData showed, for every result including failures.
            tv_change.visibility = View.VISIBLE
            progress.visibility = View.GONE
            // A null response or missing list shows the error view; an empty list shows the empty
            // view and leaves mTaskTotal as it was.
            if(it != null && it.data != null && it.data.data != null){
                if(it.data.data.isEmpty()){
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.empty_view)
                }else{
                    // Kept for the page arithmetic in initData.
                    mTaskTotal = it.data.total
                    mAdapter.setNewData(it.data.data)
                }
            }else{
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.error_view)
            }
        })
    }

    private var mTaskTotal: Int = 0
    private var mPage = 1
    private lateinit var mAdapter: SelectAngelAdapter

    /**
     * 加载数据
     */
    override fun initData() {
        // Treats a page as four items. With a total of 10: page 1 gives 10-4=6>0, so page 2; page
        // 2 gives 2>0, so page 3; page 3 gives -2, so back to page 1.
        if (mTaskTotal - mPage * 4 > 0) {
            //加载更多
            mPage++
        } else {
            //刷新
            mPage = 1
        }
        loadData()
    }

    /**
     * Null sends no gender filter; the popup handlers set "1" or "2".
     */
    private var gender:String ? = null

    /**
     * 加载数据
     */
    private fun loadData(){
        tv_change.visibility = View.GONE
        progress.visibility = View.VISIBLE
        // Only page, wake time and gender vary; the other filters are fixed here.
        angelViewModel.angelList(page = mPage,userId = null,wakeTime = time,orderWakePeopleNum = null,gender = gender ,stopWake = "0",acceptWake = "1")
    }

    //挑选弹窗
    private val morePopWindow by lazy {SocialMorePopWindow(this,this)}

    /**
     * Lazy, so the first loadData call creates the ViewModel.
     */
    private val angelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }

    private fun showMore(){
        morePopWindow.showPopupWindow(img_order)
    }

    override fun onThreeClick() {
        tv_order.text = "女"
        morePopWindow.threeCheck()
        gender = "2"
        // Starts from page 1 because the new filter can change the total and page count.
        mPage = 1
        loadData()
    }

    override fun onTwoClick() {
        tv_order.text = "男"
        morePopWindow.twoCheck()
        gender = "1"
        mPage = 1
        loadData()
    }

    override fun onOneClick() {
        tv_order.text = "不限性别"
        morePopWindow.oneCheck()
        gender = null
        mPage = 1
        loadData()
    }

    override fun usrHeadClick(item: AngelVO) {
        // Hands the whole item over as a JSON string along with its angelId.
        startActivity<MyAngelActivity>("userId" to item.angelId,"time" to time,"content" to JsonUtils.parseBeanToString(item))
    }

    override fun onItemClick(item: AngelVO,position: Int) {
        Log.e("onItemClick","${item.nickname}/$from")
        when(from){
            1->{
                // Sends the row position so the result can name which row to redraw; 2032 must
                // match onActivityResult.
                startActivityForResult<SendValidationActivity>(2032,"from" to from,"position" to position,"content" to JsonUtils.parseBeanToString(item),"time" to time)
            }
            2->{
                startActivityForResult<SendValidationActivity>(2032,"from" to from,"position" to position,"content" to JsonUtils.parseBeanToString(item),"time" to time,"group_id" to group_id)
            }
            else->{ }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 2032 && resultCode == Activity.RESULT_OK){
            // The position comes back from the result intent, and the non-null payload asks the
            // adapter for a partial rebind of that row.
            val position = data!!.getIntExtra("position",-1)
            mAdapter.notifyItemChanged(position,0)
        }
    }
}
