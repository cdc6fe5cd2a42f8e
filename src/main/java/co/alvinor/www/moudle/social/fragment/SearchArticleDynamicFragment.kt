/*
 * Shows article search results in a vertical list: initView wires the adapter to the list and
 * starts in the empty state, and setData later replaces the whole list with each new result. An
 * empty result shows the empty layout instead of rows; item clicks and messages are not acted on.
 */
package co.alvinor.www.moudle.social.fragment

import android.os.Bundle
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.adapter.SocialArticleAdapter
import co.alvinor.www.moudle.base.SkinBaseFragment
import co.alvinor.www.moudle.social.date.SocialChildItem

import kotlinx.android.synthetic.main.search_dynamic_fragment.*

class SearchArticleDynamicFragment : SkinBaseFragment(), SocialArticleAdapter.OnItemClickListener {

    val mAdapter by lazy { SocialArticleAdapter(mActivity) }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter.setOnItemListenerClickListener(this)
        recyclerView.adapter = mAdapter
        // Binding has to happen before resultEmpty, since the layout-id form of setEmptyView
        // inflates the placeholder against the bound list.
        mAdapter.bindToRecyclerView(recyclerView)
        resultEmpty()
    }

    private fun resultEmpty() {
        mAdapter.setNewData(emptyList())
        mAdapter.setEmptyView(R.layout.empty_view)
    }

    fun setData(data: ArrayList<SocialChildItem>) {
        if (data.isEmpty())
            resultEmpty() else
            mAdapter.setNewData(data)
    }

    override fun getLayoutId(): Int = R.layout.search_dynamic_fragment

    override fun handleMessage(msg: Message): Boolean = false

    // Clicks on articles are ignored here.
    override fun onItemClick(item: SocialChildItem) {

    }

    companion object {
        fun getInstance() = SearchArticleDynamicFragment()
    }

}
