/*
 * Lists members as a pick list where each row shows a check icon, name, avatar and, on the first
 * row of its letter group, a letter header. Tapping a row flips the member's check flag, tells the
 * registered listener and redraws the icon. A partial rebind with any payload clears the flag
 * instead.
 */
package co.alvinor.www.moudle.adapter

import android.view.View
import android.widget.ImageView
import android.widget.SectionIndexer

import co.alvinor.www.R
import co.alvinor.www.moudle.user.date.MemberInfo
import co.alvinor.www.moudle.utils.StringUtils

import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

import kotlinx.android.synthetic.main.item_select_single_friend.view.*

import java.util.Locale

/**
 * @Description 选择单个好友
 */
class SelectSingFriendAdapter :
    BaseQuickAdapter<MemberInfo, BaseViewHolder>(R.layout.item_select_single_friend),
    SectionIndexer {

    /**
     * Must be set through setOnWorkOrderItemClickListener before any row is tapped, since the
     * click handler dereferences it with !!.
     */
    private var mWorkOrderListener: OnWorkOrderItemClickListener? = null

    /**
     * An empty payload list runs the full convert; any payload at all only unchecks the item and
     * swaps the icon, leaving name, avatar and header untouched.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = data[position]
            item.userInfo.check = false
            holder.getView<ImageView>(R.id.img_check)
                .setImageResource(R.drawable.check_box_red_round_unselect)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MemberInfo) {

        val itemView = helper.itemView
        if (item.userInfo.check) {
            itemView.img_check.setImageResource(R.drawable.check_box_red_round_select)
        } else {
            itemView.img_check.setImageResource(R.drawable.check_box_red_round_unselect)
        }
        itemView.rc_user_name.text = item.userInfo.name
        itemView.rc_user_portrait.setAvatar(item.userInfo.portraitUri)
        // The header shows only on the row that getPositionForSection returns for this row's
        // section, so later rows of the same group hide it.
        val section = getSectionForPosition(helper.layoutPosition)
        if (helper.layoutPosition == getPositionForSection(section)) {
            itemView.letter.visibility = View.VISIBLE
            itemView.letter.text = item.letter
        } else {
            itemView.letter.visibility = View.GONE
        }

        // The flag is flipped before the listener runs, so the listener sees the new state.
        helper.itemView.setOnClickListener {
            item.userInfo.check = !item.userInfo.check
            mWorkOrderListener!!.onWorkOrderItemClick(item)
            if (item.userInfo.check) {
                itemView.img_check.setImageResource(R.drawable.check_box_red_round_select)
            } else {
                itemView.img_check.setImageResource(R.drawable.check_box_red_round_unselect)
            }
        }
    }

    override fun getSections(): Array<Any>? {
        return arrayOf()
    }

    override fun getSectionForPosition(position: Int): Int {
        return StringUtils.chatA(data[position].letter)
    }

    /**
     * Linear scan for the first index whose letter, uppercased, starts with character code
     * sectionIndex: for letters [b, B, C] and 66 it returns 0, and -1 if none match.
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        for (i in data.indices) {
            val letter: String = data[i].letter
            if (letter.uppercase(Locale.ROOT)[0].toInt() == sectionIndex) {
                return i
            }
        }
        return -1
    }

    fun setOnWorkOrderItemClickListener(listener: OnWorkOrderItemClickListener) {
        this.mWorkOrderListener = listener
    }

    interface OnWorkOrderItemClickListener {
        fun onWorkOrderItemClick(item: MemberInfo)
    }
}
