/*
 * Shows a search screen with a search history kept through SharedInfo as a SearchHistoryVO. A
 * keyboard search with non-empty text adds the text to the stored history and opens
 * SearchResultActivity. The history is shown as one inflated tag view per entry, rebuilt from
 * storage by queryData. queryData runs at setup, after clearing, and on every resume once a
 * keyboard search has been made.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import co.alvinor.www.R
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.social.date.SearchHistoryVO
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import kotlinx.android.synthetic.main.activity_social_search.*

import org.jetbrains.anko.startActivity

/**
 * @desc 社交搜索页面
 */
class SocialSearchActivity : SkinBaseActivity() {
    /**
     * Stays false until the first keyboard search. After that, every onResume reloads the history,
     * so the entry added before leaving shows up on return.
     */
    private var isFirstFlag: Boolean = false
    override fun initView(savedInstanceState: Bundle?) {
        tv_back.setOnClickListener {
            finish()
        }
        // Only IME_ACTION_SEARCH is consumed by returning true. Other editor actions return false
        // so their default handling still runs.
        edt_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(v!!.textTrim())) {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show()
                } else {
                    // The entry is saved before the result screen starts, so it is already stored
                    // when onResume reloads the list.
                    insertData(edt_search.textTrim)
                    startActivity<SearchResultActivity>("content" to edt_search.textTrim)
                    isFirstFlag = true
                }
                true
            } else {
                false
            }
        }

//        查询所有
        queryData()
//        清除数据
        img_clear.setOnClickListener {
            // deleteData empties storage and the container. queryData then sees the empty list and
            // hides ll_history_search.
            deleteData()
            queryData()
        }
    }

    override fun onResume() {
        // Skipped on the first resume, because initView has already called queryData.
        if (isFirstFlag) {
            queryData()
        }
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_social_search
    }

    /**
     * 添加历史数据
     */
    private fun buildHistoryView(historyText: String): View {
        // Inflated with a null parent, so the root's layout_* attributes from XML are not applied
        // when it is added to flt_history_search.
        val layoutView: LinearLayout =
            LayoutInflater.from(this).inflate(R.layout.tag_text_history_layout, null) as LinearLayout
        val checkBox = layoutView.findViewById<TextView>(R.id.tagCheckBox)
        checkBox.text = historyText
        // Tapping a tag fills the box and opens results with that text. It neither reorders the
        // history nor sets isFirstFlag.
        checkBox.setOnClickListener {
            edt_search.setText(historyText)
            startActivity<SearchResultActivity>("content" to edt_search.textTrim)
        }
        return layoutView
    }

    /**
     * 插入数据
     */
    private fun insertData(tempName: String) {
        // Creates an empty history on first use, so the getEntity call below can be dereferenced
        // without a null check. queryData and deleteData start with the same step.
        if (SharedInfo.getInstance().getEntity(SearchHistoryVO::class.java) == null) {
            SharedInfo.getInstance().saveEntity(SearchHistoryVO(ArrayList<String>()))
        }
        val entity = SharedInfo.getInstance().getEntity(SearchHistoryVO::class.java)
        // 只保存尚未出现过的搜索内容
        if (!entity.historyList.contains(tempName)) {
            entity.historyList.add(tempName)
        }
        SharedInfo.getInstance().saveEntity(entity)
    }

    /**
     * 查询所有
     */
    private fun queryData() {
        if (SharedInfo.getInstance().getEntity(SearchHistoryVO::class.java) == null) {
            SharedInfo.getInstance().saveEntity(SearchHistoryVO(ArrayList<String>()))
        }
        val entity = SharedInfo.getInstance().getEntity(SearchHistoryVO::class.java)
        // Clearing first keeps repeated calls, such as one on each resume, from stacking duplicate
        // tags.
        flt_history_search.removeAllViews()
        if (entity.historyList.isNotEmpty()) {
            entity.historyList.forEach {
                flt_history_search.addView(buildHistoryView(it))
            }
            ll_history_search.visibility = View.VISIBLE
        } else {
            ll_history_search.visibility = View.GONE
        }
    }

    /**
     * 清除数据
     */
    private fun deleteData() {
        if (SharedInfo.getInstance().getEntity(SearchHistoryVO::class.java) == null) {
            SharedInfo.getInstance().saveEntity(SearchHistoryVO(ArrayList<String>()))
        }
        // An empty VO is saved unconditionally. The check above only makes sure an entity existed
        // beforehand.
        SharedInfo.getInstance().saveEntity(SearchHistoryVO(ArrayList<String>()))
        flt_history_search.removeAllViews()
    }
}
