/*
 * Binds food-calorie rows to a RecyclerView through a multi-item adapter with three row layouts: a
 * row with one choice, a row with up to three choices, and a bottom row. Each choice is a
 * FoodHeatChild whose isCheck flag holds the selection, and those objects are shared with mData,
 * so the flags outlive view recycling. A tap reports the child's heat string to the registered
 * listener, clears the flags, recolors the tapped row in place and sends a payload refresh to the
 * other rows. onBindViewHolder handles those payload refreshes by only resetting colors and flags.
 * A listener must be registered before any tap.
 */
package co.alvinor.www.moudle.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import co.alvinor.www.R
import co.alvinor.www.moudle.running.date.FoodHeatChild
import co.alvinor.www.moudle.running.date.FoodHeatItem
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseMultiItemQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder

/**
 * Description:食物热量选项 Adapter
 */

class FoodHeatAdapter @JvmOverloads constructor(adviceLayoutId: Int = R.layout.item_heat_advice, noAdviceLayoutId: Int = R.layout.item_heat_no_advice, bottomLayoutId: Int = R.layout.item_bottom_view)
    : BaseMultiItemQuickAdapter<FoodHeatItem, BaseViewHolder>(null) {

    init {
        addItemType(FoodHeatItem.RECOMMENDED, adviceLayoutId)
        addItemType(FoodHeatItem.NO_RECOMMENDED, noAdviceLayoutId)
        addItemType(FoodHeatItem.BOTTOM, bottomLayoutId)
    }

    /**
     * Any non-empty payload (the click handlers always pass 0) on a non-bottom row takes a light
     * path: text colors go back to c_333333 and every child flag in that row is cleared, then the
     * method returns without calling super. Images and texts already on screen are left alone.
     * Bottom rows and calls with an empty payload fall through to super, which binds fully through
     * convert.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val item = mData[position]
            // 非底部布局，需要清除 Check 状态
            if (item.itemType != FoodHeatItem.BOTTOM) {
                holder.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.c_333333))
                holder.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.c_333333))
                // 无建议类型，还需要清除第二第三个子item
                if (item.itemType == FoodHeatItem.NO_RECOMMENDED) {
                    holder.setTextColor(R.id.tv_heat2, ContextCompat.getColor(mContext, R.color.c_333333))
                    holder.setTextColor(R.id.tv_food2, ContextCompat.getColor(mContext, R.color.c_333333))
                    holder.setTextColor(R.id.tv_heat3, ContextCompat.getColor(mContext, R.color.c_333333))
                    holder.setTextColor(R.id.tv_food3, ContextCompat.getColor(mContext, R.color.c_333333))
                }
                // Throws if a non-bottom row's list is null. Clearing the flags here is what makes
                // a deselect stick for rows refreshed by payload.
                for (child in item.list!!) {
                    child.isCheck = false
                }
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Branches on the holder's view type. BOTTOM has no branch, so its layout is shown as inflated
     * with nothing bound.
     */
    override fun convert(helper: BaseViewHolder, item: FoodHeatItem) {
        when (helper.itemViewType) {
            FoodHeatItem.NO_RECOMMENDED -> {
                // Only indices 0 to 2 are drawn; further children are ignored. Each slot's
                // container is made visible only when its child exists, so a list with fewer than
                // three children leaves later slots hidden.
                item.list!!.apply {
                    // All three slots are hidden and every text pair is greyed first because
                    // holders are recycled and can still carry another row's visibility or accent
                    // colors. The loop below then re-shows and recolors only what this row needs.
                    helper.setVisible(R.id.ll_food, false)
                    helper.setVisible(R.id.ll_food2, false)
                    helper.setVisible(R.id.ll_food3, false)
                    helper.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.c_333333))
                    helper.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.c_333333))
                    helper.setTextColor(R.id.tv_heat2, ContextCompat.getColor(mContext, R.color.c_333333))
                    helper.setTextColor(R.id.tv_food2, ContextCompat.getColor(mContext, R.color.c_333333))
                    helper.setTextColor(R.id.tv_heat3, ContextCompat.getColor(mContext, R.color.c_333333))
                    helper.setTextColor(R.id.tv_food3, ContextCompat.getColor(mContext, R.color.c_333333))
                    for (i in indices) {
                        val child: FoodHeatChild = get(i)
                        when (i) {
                            0 -> {
                                // Slot 0 is recolored after its text is set. If the child is
                                // checked, its pair turns accent and the other two pairs are
                                // forced grey, so one row never shows two highlighted slots.
                                Glide.with(mContext).load(child.imgFood).into(helper.getView<ImageView>(R.id.img_food))
                                helper.setText(R.id.tv_heat, child.heat)
                                helper.setText(R.id.tv_food, child.foodName)
                                helper.setVisible(R.id.ll_food, true)
                                if (child.isCheck) {
                                    helper.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.colorAccent))
                                    helper.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.colorAccent))
                                    helper.setTextColor(R.id.tv_heat2, ContextCompat.getColor(mContext, R.color.c_333333))
                                    helper.setTextColor(R.id.tv_food2, ContextCompat.getColor(mContext, R.color.c_333333))
                                    helper.setTextColor(R.id.tv_heat3, ContextCompat.getColor(mContext, R.color.c_333333))
                                    helper.setTextColor(R.id.tv_food3, ContextCompat.getColor(mContext, R.color.c_333333))
                                }
                                // The listener is replaced on every bind, so the lambda always
                                // captures the child and holder of the current binding rather than
                                // those of a recycled one.
                                helper.setOnClickListener(R.id.ll_food, View.OnClickListener {
                                    // Deselect: selectHeat("") tells the listener nothing is
                                    // chosen. Every row, this one included, is notified with
                                    // payload 0, so the payload path in onBindViewHolder greys all
                                    // rows. The flag is also cleared here directly.
                                    if (child.isCheck) { // 反选
                                        mFoodHeatListener!!.selectHeat("")
                                        mData.forEachIndexed { index, _ ->
                                            notifyItemChanged(index, 0)
                                        }
                                        child.isCheck = false
                                    } else { // 正选
                                        // Select: the heat is reported, then clearChecks wipes
                                        // every flag. The loop recolors this holder at once when
                                        // its layoutPosition matches the index and sends a payload
                                        // refresh to every other row. Example: with three rows and
                                        // a tap on row 1, rows 0 and 2 get
                                        // notifyItemChanged(index, 0), and row 1 is recolored in
                                        // place.
                                        mFoodHeatListener!!.selectHeat(child.heat)
                                        clearChecks()
                                        mData.forEachIndexed { index, _ ->
                                            if (helper.layoutPosition == index) {
                                                helper.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.colorAccent))
                                                helper.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.colorAccent))
                                                helper.setTextColor(R.id.tv_heat2, ContextCompat.getColor(mContext, R.color.c_333333))
                                                helper.setTextColor(R.id.tv_food2, ContextCompat.getColor(mContext, R.color.c_333333))
                                                helper.setTextColor(R.id.tv_heat3, ContextCompat.getColor(mContext, R.color.c_333333))
                                                helper.setTextColor(R.id.tv_food3, ContextCompat.getColor(mContext, R.color.c_333333))
                                            } else
                                                notifyItemChanged(index, 0)
                                        }
                                        // Set after clearChecks so that call does not wipe it.
                                        // This row is not notified, so no payload bind clears it
                                        // either.
                                        child.isCheck = true
                                    }
                                })
                            }
                            1 -> {
                                // Slot 1 sets its highlight before filling its text. Only the
                                // second pair turns accent, and the first and third pairs are
                                // forced grey.
                                if (child.isCheck) {
                                    helper.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.c_333333))
                                    helper.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.c_333333))
                                    helper.setTextColor(R.id.tv_heat2, ContextCompat.getColor(mContext, R.color.colorAccent))
                                    helper.setTextColor(R.id.tv_food2, ContextCompat.getColor(mContext, R.color.colorAccent))
                                    helper.setTextColor(R.id.tv_heat3, ContextCompat.getColor(mContext, R.color.c_333333))
                                    helper.setTextColor(R.id.tv_food3, ContextCompat.getColor(mContext, R.color.c_333333))
                                }
                                Glide.with(mContext).load(child.imgFood).into(helper.getView<ImageView>(R.id.img_food2))
                                helper.setText(R.id.tv_heat2, child.heat)
                                helper.setText(R.id.tv_food2, child.foodName)
                                helper.setVisible(R.id.ll_food2, true)
                                // Same toggle protocol as slot 0. The only difference is that the
                                // immediate recolor highlights the second text pair.
                                helper.setOnClickListener(R.id.ll_food2, View.OnClickListener {
                                    if (child.isCheck) { // 反选
                                        mFoodHeatListener!!.selectHeat("")
                                        mData.forEachIndexed { index, _ ->
                                            notifyItemChanged(index, 0)
                                        }
                                        child.isCheck = false
                                    } else { // 正选
                                        mFoodHeatListener!!.selectHeat(child.heat)
                                        clearChecks()
                                        mData.forEachIndexed { index, _ ->
                                            if (helper.layoutPosition == index) {
                                                helper.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.c_333333))
                                                helper.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.c_333333))
                                                helper.setTextColor(R.id.tv_heat2, ContextCompat.getColor(mContext, R.color.colorAccent))
                                                helper.setTextColor(R.id.tv_food2, ContextCompat.getColor(mContext, R.color.colorAccent))
                                                helper.setTextColor(R.id.tv_heat3, ContextCompat.getColor(mContext, R.color.c_333333))
                                                helper.setTextColor(R.id.tv_food3, ContextCompat.getColor(mContext, R.color.c_333333))
                                            } else
                                                notifyItemChanged(index, 0)
                                        }
                                        child.isCheck = true
                                    }
                                })
                            }
                            2 -> {
                                // Slot 2 highlights only the third pair and forces the first two
                                // grey, matching the other slots.
                                if (child.isCheck) {
                                    helper.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.c_333333))
                                    helper.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.c_333333))
                                    helper.setTextColor(R.id.tv_heat2, ContextCompat.getColor(mContext, R.color.c_333333))
                                    helper.setTextColor(R.id.tv_food2, ContextCompat.getColor(mContext, R.color.c_333333))
                                    helper.setTextColor(R.id.tv_heat3, ContextCompat.getColor(mContext, R.color.colorAccent))
                                    helper.setTextColor(R.id.tv_food3, ContextCompat.getColor(mContext, R.color.colorAccent))
                                }
                                Glide.with(mContext).load(child.imgFood).into(helper.getView<ImageView>(R.id.img_food3))
                                helper.setText(R.id.tv_heat3, child.heat)
                                helper.setText(R.id.tv_food3, child.foodName)
                                helper.setVisible(R.id.ll_food3, true)
                                // Same toggle protocol again, with the third text pair highlighted
                                // on select.
                                helper.setOnClickListener(R.id.ll_food3, View.OnClickListener {
                                    if (child.isCheck) { // 反选
                                        mFoodHeatListener!!.selectHeat("")
                                        mData.forEachIndexed { index, _ ->
                                            notifyItemChanged(index, 0)
                                        }
                                        child.isCheck = false
                                    } else { // 正选
                                        mFoodHeatListener!!.selectHeat(child.heat)
                                        clearChecks()
                                        mData.forEachIndexed { index, _ ->
                                            if (helper.layoutPosition == index) {
                                                helper.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.c_333333))
                                                helper.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.c_333333))
                                                helper.setTextColor(R.id.tv_heat2, ContextCompat.getColor(mContext, R.color.c_333333))
                                                helper.setTextColor(R.id.tv_food2, ContextCompat.getColor(mContext, R.color.c_333333))
                                                helper.setTextColor(R.id.tv_heat3, ContextCompat.getColor(mContext, R.color.colorAccent))
                                                helper.setTextColor(R.id.tv_food3, ContextCompat.getColor(mContext, R.color.colorAccent))
                                            } else
                                                notifyItemChanged(index, 0)
                                        }
                                        child.isCheck = true
                                    }
                                })
                            }
                        }
                    }
                }
            }
            // Only the first child is used, so an empty list throws IndexOutOfBoundsException at
            // get(0). The same image is loaded into both img_food and img2.
            FoodHeatItem.RECOMMENDED -> {
                item.list!!.apply {
                    val child: FoodHeatChild = get(0)
                    Glide.with(mContext).load(child.imgFood).into(helper.getView<ImageView>(R.id.img_food))
                    Glide.with(mContext).load(child.imgFood).into(helper.getView<ImageView>(R.id.img2))
                    helper.setText(R.id.tv_heat, child.heat)
                    helper.setText(R.id.tv_food, child.foodName)
                    // Both colors are set explicitly in each case because this branch does not
                    // reset colors beforehand, and a recycled holder might still show an accent
                    // color.
                    if (child.isCheck) {
                        helper.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.colorAccent))
                        helper.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.colorAccent))
                    } else {
                        helper.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.c_333333))
                        helper.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.c_333333))
                    }
                    // Follows the same deselect and select steps as the three-slot rows, but this
                    // layout has only one text pair to recolor.
                    helper.setOnClickListener(R.id.ll_food, View.OnClickListener {
                        if (child.isCheck) { // 反选
                            mFoodHeatListener!!.selectHeat("")
                            mData.forEachIndexed { index, _ ->
                                notifyItemChanged(index, 0)
                            }
                            child.isCheck = false
                        } else { // 正选
                            mFoodHeatListener!!.selectHeat(child.heat)
                            clearChecks()
                            mData.forEachIndexed { index, _ ->
                                if (helper.layoutPosition == index) {
                                    helper.setTextColor(R.id.tv_heat, ContextCompat.getColor(mContext, R.color.colorAccent))
                                    helper.setTextColor(R.id.tv_food, ContextCompat.getColor(mContext, R.color.colorAccent))
                                } else {
                                    notifyItemChanged(index, 0)
                                }
                            }
                            child.isCheck = true
                        }
                    })
                }
            }
        }
    }


    /**
     * Receives the chosen child's heat string on select and an empty string when the current
     * choice is tapped again to deselect it.
     */
    interface OnFoodHeatItemClickListener {
        fun selectHeat(heat: String)
    }

    /**
     * Replaces any earlier listener. It must be called before the first tap, because the click
     * handlers dereference the listener with !!.
     */
    fun setOnFoodHeatItemClickListener(listener: OnFoodHeatItemClickListener) {
        mFoodHeatListener = listener
    }

    /**
     * Clears the flags of every child in every row and skips rows whose list is null. It does not
     * notify the adapter, so callers must trigger the redraw themselves.
     */
    private fun clearChecks() {
        mData.forEach { it.list?.forEach { c -> c.isCheck = false } }
    }

    /**
     * Stays null until setOnFoodHeatItemClickListener is called. A tap before then throws
     * NullPointerException in the handler.
     */
    private var mFoodHeatListener: OnFoodHeatItemClickListener? = null

}
