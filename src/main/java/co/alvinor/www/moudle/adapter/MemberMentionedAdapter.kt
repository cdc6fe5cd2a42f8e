/*
 * Binds MemberInfo entries into list rows with the check image hidden, the name and portrait
 * filled in, and a letter header on only the first row of each letter group. convert gets the
 * row's section code from getSectionForPosition and the first row holding that code from
 * getPositionForSection, and shows the header only when the two match. Row taps go to the listener
 * stored by setOnWorkOrderItemClickListener, which must be set before the first tap.
 */
package co.alvinor.www.moudle.adapter

import android.view.View
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.moudle.user.date.MemberInfo
import co.alvinor.www.moudle.utils.StringUtils
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import io.rong.imkit.widget.AsyncImageView
import java.util.Locale

/**
 * 需要@人员列表
 */
class MemberMentionedAdapter : BaseQuickAdapter<MemberInfo, BaseViewHolder>(R.layout.item_select_single_friend), SectionIndexer {

    private var mWorkOrderListener: OnWorkOrderItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: MemberInfo) {
        val itemView = helper.itemView
        //是否选中
        val imgCheck = itemView.findViewById(R.id.img_check) as ImageView
        // The shared row layout has a check image, and this list always hides it.
        imgCheck.visibility = View.GONE
        //名称
        val userName: TextView = itemView.findViewById(R.id.rc_user_name) as TextView
        userName.text = item.userInfo.name
        //头像
        val userPortrait: AsyncImageView = itemView.findViewById(R.id.rc_user_portrait) as AsyncImageView
        userPortrait.setAvatar(item.userInfo.portraitUri)
        //字母索引
        val section = getSectionForPosition(helper.layoutPosition)
        // If row 1 gets the same section code that first appears at row 0, the positions differ
        // and row 1 shows no header, so equal letters share one header.
        if (helper.layoutPosition == getPositionForSection(section)) {
            val letterView = itemView.findViewById(R.id.letter) as TextView
            letterView.visibility = View.VISIBLE
            val letter = itemView.findViewById(R.id.letter) as TextView
            letter.text = item.letter
        } else {
            // Hiding the header here is needed because a recycled row may still show one from an
            // earlier binding.
            val letterView = itemView.findViewById(R.id.letter) as TextView
            letterView.visibility = View.GONE
        }

        helper.itemView.setOnClickListener { mWorkOrderListener!!.onWorkOrderItemClick(item) }
    }

    interface OnWorkOrderItemClickListener {
        fun onWorkOrderItemClick(item: MemberInfo)
    }

    fun setOnWorkOrderItemClickListener(listener: OnWorkOrderItemClickListener) {
        mWorkOrderListener = listener
    }

    /**
     * No section labels are given; convert uses only the two mapping methods below.
     */
    override fun getSections(): Array<Any>? {
        return arrayOf()
    }

    override fun getSectionForPosition(position: Int): Int {
        return StringUtils.chatA(getData()[position].letter)
    }

    /**
     * Scans from the start for the first row whose letter, uppercased with Locale.ROOT, begins
     * with the character code sectionIndex. For letters [a, A, B] and section 65 it returns 0. It
     * returns -1 when no row matches, including on an empty list.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        for (i in 0 until getData().size) {
            val sortStr = getData()[i].letter.toUpperCase(Locale.ROOT)
            val firstChar = sortStr[0]
            if (firstChar.toInt() == sectionIndex) {
                return i
            }
        }
        return -1
    }
}
