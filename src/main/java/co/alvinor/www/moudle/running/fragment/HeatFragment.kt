/*
 * Shows a list of heat entries fetched through RunViewModel and lets the user pick one as a
 * target. initView reads an optional preselected heat from the arguments, wires the adapter,
 * subscribes to foodHeadResult and then starts the fetch. The observer splits entries into
 * recommended and common ones, packs common ones three per row with recommended rows inserted
 * after the second row, appends a bottom row and marks the preselected match. Choices come back
 * from the adapter through selectHeat, which toggles the confirm button and posts a TargetEvent on
 * RxBus.
 */
package co.alvinor.www.moudle.running.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.FoodHeatAdapter
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.FoodHeatChild
import co.alvinor.www.moudle.running.date.FoodHeatItem
import co.alvinor.www.moudle.running.date.FootHeatVO
import co.alvinor.www.moudle.running.date.TargetEvent
import com.syvara.core.app.bus.RxBus
import kotlinx.android.synthetic.main.heat_fragment.*

class HeatFragment : SkinBaseFragment(), FoodHeatAdapter.OnFoodHeatItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {

        /**
         * Builds a fresh fragment on each call, since instance is a local that starts as null.
         */
        fun getInstance(): HeatFragment {
            var instance: HeatFragment? = null
            if (instance == null)
                instance = HeatFragment()
            return instance
        }
    }

    // Preselected heat taken from the arguments; null or empty skips the preselection pass in the
    // observer.
    private var heat: String? = null
    // Created on first access and scoped to this fragment through RunViewModelFactory.
    private val runViewModel: RunViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java)
    }
    private lateinit var mAdapter: FoodHeatAdapter

    override fun getLayoutId(): Int {
        return R.layout.heat_fragment
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        srl_list.setOnRefreshListener(this)
        srl_list.isRefreshing = true
        // Missing arguments throw from !! and fall back to an empty string, while a missing key
        // makes getString return null.
        heat = try {
            arguments!!.getString("heat")
        } catch (e: Exception) {
            ""
        }
        val recycler = srl_list.baseRecyclerView
        recycler.layoutManager = LinearLayoutManager(mContext)
        mAdapter = FoodHeatAdapter()
        mAdapter.setOnFoodHeatItemClickListener(this)
        recycler.adapter = mAdapter

        // The adapter must be built before this call, since the observer fills it.
        subscribeUI(mAdapter)
        getFootHeatDate()
    }

    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    /**
     * 订阅UI
     * @param mAdapter  适配器
     */
    private fun subscribeUI(mAdapter: FoodHeatAdapter) {
        // Every result stops the refresh spinner; a null result or null data shows error_view, and
        // an empty list shows empty_view.
        runViewModel.foodHeadResult.observe(this, Observer {
            srl_list.isRefreshing = false
            if (it != null && it.data != null) {
                if (it.data.isEmpty()) {
                    mAdapter.setEmptyView(R.layout.empty_view)
                } else {
                    val itemList = ArrayList<FoodHeatItem>()            //总行
                    val list = ArrayList<FoodHeatChild>()               //每行
                    //分类点餐推荐和普通点评
                    val recommendList = ArrayList<FootHeatVO>()         //点餐推荐
                    val commonList = ArrayList<FootHeatVO>()            //普通点餐

                    // An isRecommend of 1 marks a recommended entry, and any other value counts as
                    // common.
                    it.data.forEach { footHeatVO ->
                        if (footHeatVO.isRecommend == 1)
                            recommendList.add(footHeatVO)
                        else
                            commonList.add(footHeatVO)
                    }
                    //遍历普通点餐数据
                    commonList.forEachIndexed { index, footHeatVO ->
                        list.add(
                            FoodHeatChild(
                                false,
                                footHeatVO.imageUrl!!,
                                footHeatVO.heat.toString(),
                                footHeatVO.heatName!!
                            )
                        )
                        //每行三个或最后一个
                        if (list.size >= 3 || index == commonList.lastIndex) {
                            // A copy of list is stored because list is cleared and reused for the
                            // next row.
                            itemList.add(FoodHeatItem(FoodHeatItem.NO_RECOMMENDED, ArrayList(list)))
                            list.clear()
                        }
                        //商量推荐内容展示在两行最后
                        if (itemList.size == 2 || (itemList.size < 2 && index == commonList.lastIndex)) {
                            recommendList.forEach { recommend ->
                                itemList.add(
                                    FoodHeatItem(
                                        FoodHeatItem.RECOMMENDED,
                                        ArrayList<FoodHeatChild>().apply {
                                            add(
                                                FoodHeatChild(
                                                    false,
                                                    recommend.imageUrl!!,
                                                    recommend.heat.toString(),
                                                    recommend.heatName!!
                                                )
                                            )
                                        })
                                )
                            }
                        }
                    }
                    // The trailing BOTTOM row has an empty list, so the preselection loop passes
                    // over it.
                    itemList.add(FoodHeatItem(FoodHeatItem.BOTTOM, ArrayList()))
                    if (heat?.isNotEmpty() == true) {
                        // Entries match on exact string equality with heat.toString(), and every
                        // match is marked and passed to selectHeat.
                        itemList.forEach { item ->
                            item.list!!.forEach { food ->
                                if (food.heat == heat) {
                                    food.isCheck = true
                                    // Confirm is enabled, and posts this heat, only when a
                                    // preselected entry was found.
                                    selectHeat(food.heat)
                                }
                            }
                        }
                    }
                    mAdapter.setNewData(itemList)
                }
            } else {
                mAdapter.setEmptyView(R.layout.error_view)
            }
        })
    }

    /**
     * 获取点餐数据
     */
    private fun getFootHeatDate() {
        srl_list.isRefreshing = true
        runViewModel.foodHead()
    }

    /**
     * 点餐数据选择
     * @param heat  热量值
     */
    override fun selectHeat(heat: String) {
        // An empty heat disables confirm and at once posts a TargetEvent with a null heat plus a
        // clearing toast. A non-empty heat only arms the button, and each tap posts TargetEvent(3,
        // null, null, heat).
        btn_confirm.isEnabled = heat.isNotEmpty()
        if (heat.isNotEmpty()) {
            btn_confirm.setOnClickListener {
                RxBus.getDefault().post(TargetEvent(3, null, null, heat))
                Toast.makeText(requireActivity(), "目标热量设置成功", Toast.LENGTH_SHORT).show()
            }
        } else {
            RxBus.getDefault().post(TargetEvent(3, null, null, null))
            Toast.makeText(requireActivity(), "目标热量已清除设置", Toast.LENGTH_SHORT).show()
        }
    }

    // Pulling to refresh only hides the spinner and makes no new request.
    override fun onRefresh() {
        srl_list.isRefreshing = false
    }
}
