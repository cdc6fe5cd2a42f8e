/*
 * Shows a selectable contact list for adding people to a group, with a letter header above the
 * first row of each letter. Existing members get a grey selected box and ignore taps. Other rows
 * toggle the check flag stored on their user info, redraw the box and report the row to the
 * listener. A bind with a non-empty payload only clears that flag.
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
 * Describe :群组 - 新增成员
 */
class GroupAddFriendAdapter : BaseQuickAdapter<MemberInfo, BaseViewHolder>(R.layout.item_select_single_friend), SectionIndexer {

    /**
     * Must be set before a row is tapped, since the click handler asserts it is non-null.
     */
    private var mWorkOrderListener: OnWorkOrderItemClickListener? = null
    interface OnWorkOrderItemClickListener {
        fun onWorkOrderItemClick(item: MemberInfo)
    }

    /**
     * Any non-empty payload skips convert and only clears this row's check flag and box, so the
     * name, avatar and header are not rebound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any?>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            //取消选中状态
            (data[position] as MemberInfo).userInfo.check = false
            holder.getView<ImageView>(R.id.img_check).setImageResource(R.drawable.check_box_red_round_unselect)
        }
    }

    override fun convert(helper: BaseViewHolder, item: MemberInfo) {
        val itemView = helper.itemView

        // Member state overrides the check flag, so a member always shows the grey box.
        if (item.isGroupMember) {
            itemView.findViewById<ImageView>(R.id.img_check).setImageResource(R.drawable.check_box_grey_round_select)

        } else {
            if (item.userInfo.check) {
                itemView.findViewById<ImageView>(R.id.img_check).setImageResource(R.drawable.check_box_red_round_select)

            } else {
                itemView.findViewById<ImageView>(R.id.img_check).setImageResource(R.drawable.check_box_red_round_unselect)
            }

        }
        //昵称
        itemView.findViewById<TextView>(R.id.rc_user_name).text = item.userInfo.name

        //头像
        itemView.findViewById<AsyncImageView>(R.id.rc_user_portrait).setAvatar(item.userInfo.portraitUri)

        // A row shows its letter only when getPositionForSection returns this row for the row's
        // own section value. If no row matches, -1 never equals a position and the header stays
        // hidden.
        val section = getSectionForPosition(helper.layoutPosition)
        if (helper.layoutPosition == getPositionForSection(section)) {
            itemView.findViewById<TextView>(R.id.letter).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.letter).text = item.letter
        } else {
            //相同不显示
            itemView.findViewById<TextView>(R.id.letter).visibility = View.GONE
        }

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!item.isGroupMember) {
                    // The flag is flipped before the listener runs, so the listener sees the new
                    // state.
                    item.userInfo.check = !item.userInfo.check
                    mWorkOrderListener!!.onWorkOrderItemClick(item)

                    if (item.userInfo.check) {
                        v?.findViewById<ImageView>(R.id.img_check)?.setImageResource(R.drawable.check_box_red_round_select)
                    } else {
                        v?.findViewById<ImageView>(R.id.img_check)?.setImageResource(R.drawable.check_box_red_round_unselect)
                    }

                }


            }
        })
    }

    fun setOnWorkOrderItemClickListener(listener: OnWorkOrderItemClickListener) {
        mWorkOrderListener = listener
    }

    /**
     * No section labels are offered; only the two position lookups are used.
     */
    override fun getSections(): Array<Any?>? {
        return arrayOfNulls(0)
    }

    override fun getSectionForPosition(position: Int): Int {
        val contactBean: MemberInfo = data[position] as MemberInfo
        return StringUtils.chatA(contactBean.letter)
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        val count = data.size
        for (i in 0 until count) {
            val contactBean: MemberInfo = data[i] as MemberInfo
            // Compares the code of the upper-cased first character, so rows with "a" and "A" both
            // match 65. The scan is linear over data on each bind.
            if (contactBean.letter.toUpperCase(Locale.ROOT)[0].toInt() == sectionIndex) {
                return i
            }
        }
        return -1
    }

}
