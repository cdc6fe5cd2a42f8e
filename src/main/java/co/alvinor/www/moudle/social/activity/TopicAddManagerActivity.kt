/*
 * Lists the members of a topic and lets the user send each one a request to become a topic manager
 * through SocialViewModel. The member list comes back through the socialDynamicListResult
 * LiveData, which initViewModel observes and feeds into mAdapter. That list is fetched by
 * topicMembers using the topic title and the search_name text. Each row's button creates its own
 * LiveData for the manager request. A response with code 200 shows a toast, posts an RxBus event
 * and removes that row. mAdapter must be assigned before initViewModel and topicMembers run,
 * because the observers use it.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.SocialChildItem

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import kotlinx.android.synthetic.main.activity_topic_add_manager.*
import kotlinx.android.synthetic.main.item_topic_add_manager.view.*

/**
 * @desc 添加群管理员页面
 */
class TopicAddManagerActivity : SkinBaseActivity() {
    // Lazy, so the ViewModel is obtained on first use, after the activity exists.
    val socialViewModel by lazy {
        ViewModelProvider(this, SocialViewModelFactory())[SocialViewModel::class.java]
    }

    // The "title" extra is the key for the member query. topicId (the "id" extra) is used only in
    // the manager request.
    private var topic: String? = null
    //    话题ID
    var topicId: String? = null
    // lateinit: assigned in initView before any observer that touches it is registered.
    private lateinit var mAdapter: BaseQuickAdapter<SocialChildItem, BaseViewHolder>
    override fun initView(savedInstanceState: Bundle?) {
        topic = intent.getStringExtra("title")
        topicId = intent.getStringExtra("id")
        img_back.setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseQuickAdapter<SocialChildItem, BaseViewHolder>(
            R.layout.item_topic_add_manager, emptyList()
        ) {
            // helper and item are nullable in the adapter's signature, and the !! here throws if
            // either is null.
            override fun convert(helper: BaseViewHolder?, item: SocialChildItem?) {
                helper!!.itemView.run {
                    Glide.with(this@TopicAddManagerActivity)
                        .load(item!!.portrait)
                        .into(img_head)
                    user_name.text = item.nickname
                    tv_handle.setOnClickListener {
                        // A fresh LiveData per click, observed with this activity's lifecycle and
                        // passed to addTopicManager as the holder for its result.
                        MutableLiveData<BaseResponse<Any>>().apply {
                            observe(this@TopicAddManagerActivity, Observer {
                                // Called for any delivered value, null included, which balances
                                // the showLoading at 201. Only code 200 changes the list.
                                hideLoading()
                                it?.let {
                                    if (it.code == 200) {
                                        Toast.makeText(
                                            this@TopicAddManagerActivity,
                                            "申请已发送",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        RxBus.getDefault().post(Event("addManager", 9))
                                        // The position is read when the response arrives, so it
                                        // reflects rows shifted by earlier removals.
                                        mAdapter.remove(helper.layoutPosition)
                                    }
                                }
                            })
                        }.let {
                            showLoading("请稍等...")
                            // Throws if the "id" extra or the member's dynUserId is null.
                            socialViewModel.addTopicManager(topicId!!, item.dynUserId!!, it)
                        }
                    }
                }

            }
        }
        recyclerView.adapter = mAdapter
        mAdapter.bindToRecyclerView(recyclerView)

        initViewModel()
        topicMembers()
        // Refetches the members using whatever is currently typed in search_name.
        tv_back.setOnClickListener {
            topicMembers()
        }
    }

    private fun topicMembers() {
//        获取话题成员列表
        showLoading("请稍等...")
        // Throws if the "title" extra was missing.
        socialViewModel.topicMembers(topic!!, search_name.textTrim, socialDynamicListResult)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_topic_add_manager
    }


    /**
     * 话题成员列表结果
     */
    private val socialDynamicListResult =
        MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>()

    private fun initViewModel() {
        socialDynamicListResult.observe(
            this,
            Observer<BaseResponse<TotalResponse<List<SocialChildItem>>>> {
                hideLoading()
                // Three outcomes: a non-empty list replaces the rows; an empty list clears the
                // rows and shows empty_view; null at any level (response, data or inner data)
                // clears the rows and shows error_view.
                it?.data?.data?.let {
                    if (it.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                    } else {
                        mAdapter.setNewData(it)
                    }
                } ?: run {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.error_view)
                }
            })
    }
}
