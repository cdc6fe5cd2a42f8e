/*
 * Lists notice categories and routes each tapped row to the screen for its type.
 * NoticeViewModel.messageNotice fills the view model's messageNoticeResult, and the observer here
 * hides the loading dialog and loads the adapter. A tap also schedules the same request two
 * seconds later, so the list is fetched again.
 */
package co.alvinor.www.moudle.notice.activity

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.notice.NoticeViewModel
import co.alvinor.www.moudle.notice.NoticeViewModelFactory
import co.alvinor.www.moudle.notice.adapter.MessageNoticeAdapter
import co.alvinor.www.moudle.notice.data.MessageNoticeVO
import kotlinx.android.synthetic.main.activity_message_notice.*
import org.jetbrains.anko.internals.AnkoInternals

class MessageNoticeActivity : SkinBaseActivity(), MessageNoticeAdapter.OnItemClickListener {

    private val mAdapter: MessageNoticeAdapter by lazy { MessageNoticeAdapter() }
    override fun getLayoutId(): Int = R.layout.activity_message_notice

    private val noticeViewModel: NoticeViewModel by lazy {
        ViewModelProvider(this, NoticeViewModelFactory()).get(NoticeViewModel::class.java)
    }


    override fun initView(savedInstanceState: Bundle?) {
        initListener()
        initViewModel()
        // The loading dialog is shown only for this first request; refetches after a tap run
        // without it.
        showLoading("加载中...")
        messageNotice()
    }

    private fun messageNotice() {
        noticeViewModel.messageNotice()
    }

    private fun initViewModel() {
        noticeViewModel.messageNoticeResult.observe(this, Observer {
            // Hidden before the null check, so the dialog closes on any delivered value.
            hideLoading()
            it ?: return@Observer
            // Responses with any other code leave the list unchanged.
            if (it.code == 200) {
                if (it.data != null && it.data != null) {
                    // An empty list shows an inflated empty view with a message; a null list falls
                    // through to the error layout below.
                    if (it.data!!.isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        val txt: String = "暂时消息"
                        val emptyLayout =
                            LayoutInflater.from(this@MessageNoticeActivity).inflate(R.layout.empty_view, null)
                        val txtView: TextView = emptyLayout.findViewById(R.id.tv_empty_txt)
                        txtView.setText(txt)
                        mAdapter.setEmptyView(emptyLayout)
                    } else {
                        mAdapter.setNewData(it.data)
                    }
                } else {
                    mAdapter.setNewData(emptyList())
                    mAdapter.setEmptyView(R.layout.error_view)
                }
            }
        })
    }

    private fun initListener() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.setOnMyItemClickListener(this)
        recyclerView.adapter = mAdapter
    }

    override fun onItemClick(item: MessageNoticeVO) {
        // Scheduled for every tap, including type 4 and types with no branch, so the list is
        // requested again 2000 ms later on this thread's looper.
        Handler().postDelayed({ messageNotice() }, 2000)
        // Types 1, 2, 3, 5 and 6 open their notice screens without extras; type 4 only shows a
        // toast.
        when (item.type) {
            1 -> {
                AnkoInternals.internalStartActivity(this, SystemNoticeActivity::class.java, arrayOf())
            }
            2 -> {
                AnkoInternals.internalStartActivity(this, CommentsNoticeActivity::class.java, arrayOf())
            }
            3 -> {
                AnkoInternals.internalStartActivity(this, PraiseNoticeActivity::class.java, arrayOf())
            }
            5 -> {
                AnkoInternals.internalStartActivity(this, FansNoticeActivity::class.java, arrayOf())
            }
            6 -> {
                AnkoInternals.internalStartActivity(this, CollectionNoticeActivity::class.java, arrayOf())
            }
            4 -> {
                val toast: Toast = Toast.makeText(this, "当前版本无打赏功能请升级为最新版本", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

}
