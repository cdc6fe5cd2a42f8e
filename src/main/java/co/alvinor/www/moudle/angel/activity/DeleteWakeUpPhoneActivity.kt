/*
 * Shows the wake-up phone numbers of one group, named by the "id" intent extra, and lets the user
 * add or delete numbers. initView sets up the list and the add button, registers LiveData
 * observers on AngelViewModel, then requests the list. Every request shows a loading indicator
 * that the matching observer hides. A successful add reloads the whole list, a successful delete
 * removes just that row, and both post Event("WakeUpActivity", 9) on the default RxBus.
 */
package co.alvinor.www.moudle.angel.activity

import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.adapter.DeleteWakePhoneAdapter
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ConfirmCallBackInterface
import co.alvinor.www.moudle.interfaces.WheelCallBackInterface
import co.alvinor.www.moudle.utils.DialogUtil

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse

import kotlinx.android.synthetic.main.activity_delete_wake_up_phone.*

class DeleteWakeUpPhoneActivity : SkinBaseActivity(), DeleteWakePhoneAdapter.OnDeleteListener {

    private val angelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }
    private val mAdapter by lazy {
        DeleteWakePhoneAdapter()
    }
    // Set once from the intent, and every request below unwraps it with !!, so a missing "id"
    // extra throws on the first load.
    var groupId: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        groupId = intent.getStringExtra("id")
        recycler_view.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnDeleteListener(this)
        recycler_view.adapter = mAdapter
        mAdapter.bindToRecyclerView(recycler_view)
        // The dialog hands back the chosen number, and the server's answer arrives through
        // addPhoneWakeUpListResult, which initViewModel observes.
        tv_add.setOnClickListener {
            DialogUtil.showAddPhone(
                this,
                object : WheelCallBackInterface {
                    override fun getSelected(mobile: String) {
                        showLoading("请稍等...")
                        angelViewModel.addPhoneWakeUpList(
                            groupId!!,
                            mobile
                        )
                    }
                }
            )
        }
        // Observers are attached before the first list request is sent.
        initViewModel()
        wakeUpMemoryList()
    }

    override fun getLayoutId(): Int = R.layout.activity_delete_wake_up_phone

    private fun wakeUpMemoryList() {
        showLoading("请稍等...")
        // Only the group varies between calls; the nickname and cover-wake filters stay null and
        // source is always "2".
        angelViewModel.wakeUpMemoryList(
            true, null,
            group_id = groupId!!, order_cover_wake_num = null, nickname = null,
            source = 2.toString()
        )
    }

    private fun initViewModel() {
        val addPhoneWakeUpListResultObserver = Observer<BaseResponse<Any>> { response ->
            hideLoading()
            if (response == null) return@Observer
            // Any code other than 200 only clears the loading indicator, so no message is shown
            // and the list stays as it was.
            if (response.code == 200) {
                Toast.makeText(this@DeleteWakeUpPhoneActivity, "添加成功", Toast.LENGTH_SHORT)
                    .show()
                wakeUpMemoryList()
                RxBus.getDefault().post(Event("WakeUpActivity", 9))
            }
        }
        angelViewModel.addPhoneWakeUpListResult.observe(
            this,
            addPhoneWakeUpListResultObserver
        )
        val wakeUpMemoryListResultObserver = Observer<BaseResponse<List<CallWakeUpVO>>> { response ->
            hideLoading()
            val data = response?.data
            // A missing response or payload counts as an error and shows the error layout, while a
            // present but empty list shows the empty layout.
            if (response == null || data == null) {
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.error_view)
                return@Observer
            }
            if (data.isEmpty()) {
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.empty_view)
            } else {
                mAdapter.setNewData(data)
            }
        }
        angelViewModel.wakeUpMemoryListResult.observe(
            this,
            wakeUpMemoryListResultObserver
        )
    }

    override fun deleteItem(item: CallWakeUpVO, position: Int) {
        DialogUtil.showGeneral(this, "确定删除${item.wakePhone}吗?",
            object : ConfirmCallBackInterface {
                override fun confirm() {
                    // Each confirmed delete gets its own LiveData, observed for the activity's
                    // lifecycle, so its handler keeps the item and position of this tap.
                    val responseLiveData = MutableLiveData<BaseResponse<Any>>()
                    responseLiveData.observe(this@DeleteWakeUpPhoneActivity,
                        Observer {
                            hideLoading()
                            // Success needs both a non-null data field and code 200; otherwise
                            // only the loading indicator is cleared.
                            it?.data ?: return@Observer
                            if (it.code == 200) {
                                // Removes by the position captured when the delete was tapped, not
                                // by finding the item again.
                                mAdapter.remove(position)
                                RxBus.getDefault().post(Event("WakeUpActivity", 9))
                            }
                        })
                    val ids = arrayListOf<String>()
                    // The call takes a list of ids, but here it always holds exactly one, and a
                    // null wakeId throws before any request is sent.
                    ids.add(item.wakeId!!)
                    showLoading("请稍等...")
                    angelViewModel.deletePhoneWakeUpList(
                        groupId!!,
                        ids,responseLiveData
                    )
                }
            })
    }

}
