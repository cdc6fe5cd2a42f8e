/*
 * Shows an angel detail page for the intent's userId as a RecyclerView of a head item and a body
 * item, rendered by AngelDetailMultiTypeAdapter. RxBus events make the adapter refresh wake-up
 * data or apply a group stop. Reaching the bottom hides the header bar and passes that state to
 * the adapter's showVTop.
 */
package co.alvinor.www.moudle.angel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ScrollBottomCallBackInterface
import co.alvinor.www.moudle.social.date.WakeGroupStopBean
import co.alvinor.www.moudle.views.social.date.SocialParentMultipleItem
import co.alvinor.www.moudle.views.social.userdetail.AngelDetailMultiTypeAdapter

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event

import kotlinx.android.synthetic.main.activity_angel_detail.*

import org.jetbrains.anko.startActivity

/**
 * @Description: 天使详情
 */
class AngelDetailActivity : SkinBaseActivity(), ScrollBottomCallBackInterface {
    private var userId: String? = null
    private lateinit var mAdapter: AngelDetailMultiTypeAdapter
    private val mDataList: ArrayList<SocialParentMultipleItem> = arrayListOf()

    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory())[AngelViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.activity_angel_detail

    override fun setLightMode(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        img_back.setOnClickListener { finish() }
        // The intent must carry a "userId" extra: if it is absent, userId stays null and the
        // userId!! below throws while building the adapter.
        userId = intent.getStringExtra("userId")

        /**  创建唤醒  */
        tv_create_wake.setOnClickListener { startActivity<CreateWakeUpGroupActivity>() }

        /**  唤醒设置  */
        img_next.setOnClickListener {
            startActivity<WakeUpSetActivity>("userId" to userId)
        }
        recycler_view.initLayoutManager()

        // The head item goes first and the body item second, and this list is handed to the
        // adapter along with the RecyclerView.
        mDataList.add(SocialParentMultipleItem(SocialParentMultipleItem.SERVICE_HEAD))
        mDataList.add(SocialParentMultipleItem(SocialParentMultipleItem.SERVICE_BODY))
        mAdapter = AngelDetailMultiTypeAdapter(this, userId!!, recycler_view, mDataList)
        recycler_view.setScrollBottomCallback(this)
        recycler_view.adapter = mAdapter
        initRxBus()

    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {

        subscription(RxBus.getDefault().toObservable(Event::class.java).subscribe {
            // Only an Event named "WakeUpActivity" with code 9 triggers a refresh; every other
            // Event is ignored here.
            if (it.name == "WakeUpActivity" && it.code == 9) {
                mAdapter.refreshWakeUp()
            }
        })

        subscription(RxBus.getDefault().toObservable(WakeGroupStopBean::class.java).subscribe {
            mAdapter.wakeGroupStop(it)
        })
    }

    override fun isBottom(isBottom: Boolean) {
        if (isBottom) {
            // INVISIBLE rather than GONE keeps the header's space in the layout while it is
            // hidden.
            rl_head.visibility = View.INVISIBLE
        } else {
            rl_head.visibility = View.VISIBLE
        }
        mAdapter.showVTop(isBottom)
    }


}
