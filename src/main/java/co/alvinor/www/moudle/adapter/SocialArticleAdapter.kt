/*
 * Binds social article rows: avatar, title, text picked from the JSON content list, cover image,
 * counters, date and a like button. Each bind gives the row a fresh LiveData that the
 * activity-scoped SocialViewModel fills after a like request. Its observer then updates the icon,
 * the count and the item. rowData keeps one such LiveData per view holder, so a recycled holder
 * stops listening for the row it showed before.
 */
package co.alvinor.www.moudle.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.ArticleContentVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.JsonUtils

import kotlinx.android.synthetic.main.item_social_article.view.*

import org.jetbrains.anko.startActivity

class SocialArticleAdapter(private val activity: AppCompatActivity) :
    BaseQuickAdapter<SocialChildItem, BaseViewHolder>(R.layout.item_social_article) {

    /**
     * Created on first use and scoped to the activity, so every row shares the one instance the
     * activity's ViewModelProvider returns for SocialViewModel.
     */
    private val socialViewModel: SocialViewModel by lazy {
        ViewModelProvider(
            activity,
            SocialViewModelFactory()
        )[SocialViewModel::class.java]
    }
    private var onItemListener: OnItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: SocialChildItem) {

        val itemView = helper.itemView

        Glide.with(mContext).load(item.portrait).into(itemView.img_head)
        itemView.img_head.setOnClickListener {
            // Opens the poster's profile, passing dynUserId under the extra key userId.
            activity.startActivity<UserDetailsActivity>("userId" to item.dynUserId)
        }

        itemView.tv_title.text = item.dynTitle

        // dynCont is read as a JSON list. The last entry with non-empty content wins. If parsing
        // fails, the text view stays empty.
        itemView.tv_content.text = ""
        try {
            val list = JsonUtils.getObjectList(item.dynCont, ArticleContentVO::class.java)
            list.forEach {
                if (it.content?.isNotEmpty() == true) {
                    itemView.tv_content.text = it.content
                }
            }
        } catch (e: Exception) {

        }

        Glide.with(mContext)
            .load(item.dynUrl)
            .centerCrop()
            .into(itemView.img_content)

        itemView.user_name.text = item.nickname
        itemView.tv_ping_lun_num.text = "${item.dynCommentNum}"
        itemView.tv_dian_zan_num.text = item.dynPraiseNum.toString()
        itemView.tv_date.text = item.dynCreateTime

        // Liked state is derived again on every bind: any non-empty praiseUserId counts as liked.
        item.isPra = !item.praiseUserId.isNullOrEmpty()

        if (item.isPra) {
            isPar = true
            itemView.img_dianzan.setImageResource(R.drawable.light_dianzan)
        } else {
            isPar = false
            itemView.img_dianzan.setImageResource(R.drawable.ic_dianzan)
        }

        // Local to this bind, so it guards only this row's like button: further taps are ignored
        // until the observer receives a response.
        var isLoading = false
        val data = MutableLiveData<BaseResponse<Any>>()
        // put returns the LiveData this holder used for its previous item; dropping its observers
        // keeps a late response from updating a row that now shows another item.
        rowData.put(helper, data)?.removeObservers(activity)
        data.observe(activity) {
            // Cleared before the null check, so even a null response lets the button be tapped
            // again.
            isLoading = false
            if (it == null) return@observe
            // Only code 200 flips the liked state, and the item's praiseUserId and dynPraiseNum with
            // it, so a rebind shows the same. The count is read back from the displayed text, so "12"
            // becomes 13 on a like and 11 on an unlike.
            if (it.code == 200) {
                item.isPra = !item.isPra
                isPar = item.isPra
                var t = itemView.tv_dian_zan_num.text.toString().toInt()
                if (item.isPra) {
                    itemView.tv_dian_zan_num.text = "${++t}"
                    itemView.img_dianzan.setImageResource(R.drawable.light_dianzan)
                } else {
                    itemView.tv_dian_zan_num.text = "${--t}"
                    itemView.img_dianzan.setImageResource(R.drawable.ic_dianzan)

                }
                item.praiseUserId = if (item.isPra) SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)?.id else null
                item.dynPraiseNum = t
            }
        }
        itemView.img_dianzan.setOnClickListener {
            if (!isLoading) {
                isLoading = true
                // dynId must be non-null here; the result arrives in data, observed above.
                socialViewModel.socialPraise(item.dynId!!, "1", data)
            }
        }

        helper.itemView.setOnClickListener {
            // Taps elsewhere on the row go to the listener only if one has been set.
            onItemListener?.onItemClick(item)
        }

    }

    private var isPar = false
    /**
     * Keyed by holder, so it holds at most one LiveData per view holder.
     */
    private val rowData = HashMap<BaseViewHolder, MutableLiveData<BaseResponse<Any>>>()
    fun setOnItemListenerClickListener(listener: OnItemClickListener) {
        this.onItemListener = listener
    }

    interface OnItemClickListener {

        fun onItemClick(item: SocialChildItem)

    }

}
