/*
 * Shows a way line in a bottom-sliding list with a comment box, a share button and a join button.
 * The id and location extras are handed to the adapter, and the list is filled with three fixed
 * sections. A sent comment goes to RunViewModel, and an observed result reloads the list and
 * clears the reply state. RxBus events set the reply target (scId, contName) and decide what
 * tapping join does. mAdapter is created before loadDate and the result observer use it.
 */
package co.alvinor.www.moudle.running.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.adapter.WayBottomMultiTypeAdapter
import co.alvinor.www.moudle.running.date.RunCommentBean
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.utils.WindowSoftModeAdjustResizeExecutor
import co.alvinor.www.moudle.views.running.WayBottomParentMultipleItem
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.transitionmode.TransitionMode
import com.syvara.core.utils.StringFormat

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_way_bottom_show.*

import org.jetbrains.anko.internals.AnkoInternals

class WayBottomShowActivity : SkinBaseActivity() {

    //适配器
    private lateinit var mAdapter: WayBottomMultiTypeAdapter
    /**
     * Created on first use and kept by ViewModelProvider for this activity, so the observer and
     * the send call share one instance.
     */
    private val runViewModel: RunViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java)
    }
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }
    private var dyId: String? = null
    var latLng: LatLng? = null
    private val mDataList = ArrayList<WayBottomParentMultipleItem>()

    override fun initView(savedInstanceState: Bundle?) {
        setOverridePendingTransitionMode(TransitionMode.BOTTOM)
        WindowSoftModeAdjustResizeExecutor.assistActivity(this)
        try {
            // dyId and latLng are later passed to the adapter, the share screen, the comment
            // request and the distance check.
            dyId = intent.getStringExtra("id")
            latLng = intent.getParcelableExtra("location")
        } catch (e: Exception) {
            finish()
        }

        parentRecyclerView.initLayoutManager()
        parentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is true while the list can still move toward its top, so
                // the adapter is told the list is not at the top.
                if (recyclerView.canScrollVertically(-1)) {
                    //可以上滑，说明没到顶部
                    nextShow(true)
                } else {
                    nextShow(false)
                }
            }
        })
        // The adapter gets the same mDataList that loadDate refills, so changes show after
        // notifyDataSetChanged.
        mAdapter = WayBottomMultiTypeAdapter(dyId!!, this, latLng!!, parentRecyclerView, mDataList)
        parentRecyclerView.adapter = mAdapter
        loadDate()

        img_share.setOnClickListener {
            AnkoInternals.internalStartActivity(
                this,
                ShareWayActivity::class.java,
                arrayOf(Pair("id", dyId))
            )

        }

        // Only the send action posts a comment, with scId as the reply target (empty for a
        // top-level comment).
        ect_input.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEND) {
                showLoading("请稍等...")
                runViewModel.wayLineComments(
                    dyId!!,
                    ect_input.textTrim(),
                    scId,
                    userCacheInfo.id
                )
            }

            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs.
            return@setOnEditorActionListener false
        }
        initViewModel()
        initRxBus()
    }


    /**
     * scId and contName hold the current reply target, and an empty string means none; they are
     * initialised at construction, before initView runs.
     */
    private var scId = ""
    private var contName = ""

    //初始化Bus
    @SuppressLint("CheckResult")
    private fun initRxBus() {
        subscription(RxBus.getDefault().toObservable(RunCommentBean::class.java)
            .subscribe {
                // A missing event, scId or contName clears the reply target rather than keeping
                // the old one.
                if (null == it || null == it.scId || null == it.contName) {
                    scId = ""
                    contName = ""
                } else {
                    scId = it.scId!!
                    contName = it.contName!!
                }
                // An empty contName restores the plain hint, while a name changes the hint and
                // raises the keyboard so the reply can be typed.
                if (contName.isEmpty()) {
                    ect_input.hint = "发表评论~"
                } else {
                    ect_input.hint = "回复:$contName"
                    showInputKeyboard(ect_input)
                }

            })
        subscription(RxBus.getDefault().toObservable(RunJoinLineVO::class.java)
            .subscribe {
                // Each RunJoinLineVO event replaces the join listener, so a tap uses the most
                // recent line data.
                tv_join.setOnClickListener { _ ->
                    if (null == it.gauntletExamine || it.gauntletExamine != 1) {
                        DialogUtil.showGeneral(
                            this@WayBottomShowActivity,
                            "该路线还未通过审核"
                        ) {}
                    } else {
                        val coordinateVal = it.runCont!!.coordinate
                        // Distance is measured from the passed location to the first coordinate of
                        // the line, in metres.
                        val coordinate = coordinateVal!![0]
                        val endP = LatLng(coordinate.lat!!, coordinate.lng!!)
                        val leng =
                            AMapUtils.calculateLineDistance(
                                LatLng(latLng!!.latitude, latLng!!.longitude),
                                endP
                            ).toDouble()
                        val format = StringFormat.doubleFormat(leng)

                        // Example: 620 m is over 500, so a dialog offers navigation through a geo:
                        // URI; 480 m opens CountDownActivity with gauntletId.
                        if (leng > 500) {
                            DialogUtil.showGeneral(
                                this@WayBottomShowActivity,
                                "您距离挑战起始点还有${format}米，请导航前往"
                            ) {
                                val uri =
                                    Uri.parse("geo:" + endP.latitude + "," + endP.longitude)
                                startActivity(Intent(Intent.ACTION_VIEW, uri))
                            }
                        } else {
                            AnkoInternals.internalStartActivity(
                                this@WayBottomShowActivity,
                                CountDownActivity::class.java,
                                arrayOf(
                                    Pair("id", it.gauntletId)
                                )
                            )
                        }
                    }
                }
            })

    }

    private fun initViewModel() {
        // hideLoading runs before the null check so a null result still dismisses the loading
        // view.
        runViewModel.wayLineCommentsResult.observe(this, Observer {
            hideLoading()
            if (null == it) return@Observer
            // Reloads the list, then clears the input and reply target so the next send is a
            // top-level comment.
            loadDate()
            ect_input.setText(null)

            scId = ""
            contName = ""
            ect_input.hint = "发表评论~"

            Toast.makeText(
                this, "评论成功",
                Toast.LENGTH_SHORT
            ).show()
        })
    }


    private fun loadDate() {
        // Clearing first keeps reloads from stacking duplicate sections; the list always holds
        // HEAD, RANKING and BODY in that order.
        mDataList.clear()
        mDataList.add(WayBottomParentMultipleItem(WayBottomParentMultipleItem.HEAD))
        mDataList.add(WayBottomParentMultipleItem(WayBottomParentMultipleItem.RANKING))
        mDataList.add(WayBottomParentMultipleItem(WayBottomParentMultipleItem.BODY))

        mAdapter.notifyDataSetChanged()
    }

    fun nextShow(isShow: Boolean) {
        // Forwards the scroll state from the scroll listener to the adapter.
        mAdapter.nextShow(isShow)
    }


    override fun getLayoutId(): Int = R.layout.activity_way_bottom_show

}
