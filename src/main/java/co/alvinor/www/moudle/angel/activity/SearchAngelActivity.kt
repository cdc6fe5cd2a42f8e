/*
 * Searches angels by the typed keyword and lists the matches, each with a button that reflects and
 * drives its wake application. The search action on the keyboard calls the view model's
 * searchAngel, and the observer set up in initViewModel fills the adapter or shows the empty view.
 * Each row highlights the keyword in the nickname and can open either SendValidationActivity or
 * MyAngelActivity. When an application screen returns OK, the same keyword is searched again so
 * the row statuses refresh.
 */
package co.alvinor.www.moudle.angel.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.angel.AngelViewModel
import co.alvinor.www.moudle.angel.AngelViewModelFactory
import co.alvinor.www.moudle.angel.data.AngelVO
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.base.SkinBaseActivity

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.JsonUtils

import kotlinx.android.synthetic.main.activity_search_angel.*
import kotlinx.android.synthetic.main.item_search_angel.view.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class SearchAngelActivity : SkinBaseActivity() {


    private lateinit var mAdapter: BaseQuickAdapter<AngelVO, BaseViewHolder>
    private val angelViewModel: AngelViewModel by lazy {
        ViewModelProvider(this, AngelViewModelFactory()).get(AngelViewModel::class.java)
    }
    /**
     * Read from the launching intent's "time" extra (null if absent) and passed on unchanged to
     * both screens opened from a row.
     */
    var time : String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_search_angel
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {

        tv_back.setOnClickListener { finish() }

        time = intent.getStringExtra("time")
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseQuickAdapter<AngelVO, BaseViewHolder>(R.layout.item_search_angel, emptyList()) {
            @SuppressLint("SetTextI18n")
            override fun convert(helper: BaseViewHolder?, item: AngelVO?) {

                helper!!.itemView.apply {

                    Glide.with(mContext).load(item!!.portrait).into(img_user_head)

                    tv_name.text = item.nickname
                    // Runs after the nickname is set, because it reads the text back from the view
                    // to find where the keyword sits.
                    accordingChar(tv_name)

                    val status = item.applyWakeStatus
                    // Statuses 1 to 4 all get the skin_ic_btn4 background and a click listener
                    // that does nothing. Any other value gets skin_ic_btn3 and starts an
                    // application.
                    when(status){
                        //（1：已同意、2：已申请、3：已拒绝、4：已过期，其他：可申请）
                        1->{
                            tv_right_btn.text="已同意"
                            tv_right_btn.setBackgroundResource(R.drawable.skin_ic_btn4)
                            tv_right_btn.setOnClickListener {
                            }
                        }
                        2-> {
                            tv_right_btn.text="已申请"
                            tv_right_btn.setBackgroundResource(R.drawable.skin_ic_btn4)
                            tv_right_btn.setOnClickListener {
                            }
                        }
                        3-> {
                            tv_right_btn.text="已拒绝"
                            tv_right_btn.setBackgroundResource(R.drawable.skin_ic_btn4)
                            tv_right_btn.setOnClickListener {
                            }
                        }

                        4-> {
                            tv_right_btn.text="已过期"
                            tv_right_btn.setBackgroundResource(R.drawable.skin_ic_btn4)
                            tv_right_btn.setOnClickListener {
                            }
                        }
                        else ->{
                            tv_right_btn.text="申请"
                            tv_right_btn.setBackgroundResource(R.drawable.skin_ic_btn3)
                            tv_right_btn.setOnClickListener {

                                // Request code 2032 is the one onActivityResult checks. The row's
                                // position and the item serialized to JSON go along, so the next
                                // screen knows which entry it is working on.
                                startActivityForResult<SendValidationActivity>(2032, "from" to 1,
                                    "position" to helper.layoutPosition, "content" to JsonUtils.parseBeanToString(item)
                                ,"time" to time)
                            }
                        }
                    }

                    img_user_head.setOnClickListener {
                        // Tapping the portrait opens the angel's own page by angelId, whatever the
                        // application status is.
                        startActivity<MyAngelActivity>("userId" to  item.angelId,
                            "time" to time,"content" to JsonUtils.parseBeanToString(item))
                    }


                }
            }
        }
        recyclerView.adapter = mAdapter
        // The adapter is bound to the list before any empty view is set below.
        mAdapter.bindToRecyclerView(recyclerView)
        // The observer is registered before the first search can fire, so no result is missed. It
        // follows this activity's lifecycle.
        initViewModel()
        mAdapter.setNewData(emptyList())
        mAdapter.setEmptyView(R.layout.empty_view)
        edt_search.setOnEditorActionListener { v: TextView, actionId, event ->

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty or blank keyword never reaches the view model. It just clears the
                    // list locally.
                    if (edt_search.textTrim().isEmpty()) {
                        mAdapter.setNewData(emptyList())
                        mAdapter.setEmptyView(R.layout.empty_view)
                    } else {
                        Log.e("onKeyDown", "KEYCODE_SEARCH" + edt_search.textTrim())

                        angelViewModel.searchAngel(edt_search.textTrim())
                    }
                    // Returning true marks the search action as handled. Any other editor action
                    // falls through to false.
                    return@setOnEditorActionListener true
                }

                false
            }


    }

    private fun initViewModel() {
        angelViewModel.searchAngelResult.observe(this, Observer { response ->
            if (response?.data != null && response.data?.data != null && !response.data?.data!!.isEmpty()) {
                mAdapter.setNewData(response.data?.data)
            } else {
                mAdapter.setNewData(emptyList())
                mAdapter.setEmptyView(R.layout.empty_view)
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the application screen launched with 2032 triggers a
        // refresh, and only while a keyword is still typed.
        if (requestCode == 2032 && resultCode == Activity.RESULT_OK && edt_search.textTrim().isNotEmpty()) {
            angelViewModel.searchAngel(edt_search.textTrim())
        }
    }

    /**
     * Colors only the first case-sensitive match of the keyword. For "Annan" with keyword "an",
     * index 3 is found and characters 3 to 5 are colored. The keyword is read from the search box
     * when the row is bound, so editing the box after a search changes what later-bound rows
     * highlight.
     */
    fun accordingChar(textView: TextView){

        val content = textView.text.toString()
        val char = edt_search.textTrim()
        val index = content.indexOf(char)
        // A result of -1 means no match, and the plain text is left as it is.
        if (index >= 0) {
            var style = SpannableStringBuilder(textView.text.toString())
            style.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,R.color.skinColorAccentText)), index, index + edt_search.textTrim().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = style
        }
    }
}
