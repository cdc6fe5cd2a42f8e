/*
 * Binds each fan notice row to a portrait, nickname and a follow button whose label, color and
 * background come from ufStatus. The button sends follow or unfollow requests through the
 * activity-scoped UserViewModel. Each request gets a fresh MutableLiveData observed with the
 * activity. Its observer detaches itself on the first response and clears the shared loading flag.
 * On code 200 it also restyles the button and posts a profile event on RxBus.
 */
package co.alvinor.www.moudle.notice.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.extension.textTrim
import co.alvinor.www.moudle.notice.data.FocusNoticeVO
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.makeramen.roundedimageview.RoundedImageView

class FansNoticeAdapter constructor( private val activity: AppCompatActivity) : BaseQuickAdapter<FocusNoticeVO, BaseViewHolder>(R.layout.item_notice_fans) {

    /**
     * Resolved on first use through the activity's ViewModelProvider, so every row shares one
     * UserViewModel for the life of the activity.
     */
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(activity, UserViewModelFactory()).get(UserViewModel::class.java)
    }
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Shared by all rows: while one follow or unfollow request is awaiting its response, taps on
     * any row's button are ignored. It is reset only inside the two response observers.
     */
    var loading:Boolean = false
    interface OnItemClickListener {
        fun onItemClick(item: FocusNoticeVO)
    }

    fun setOnMyItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder?, item: FocusNoticeVO?) {
        val itemView=helper!!.itemView
        Glide.with(SealApp.getApplication()).load(item!!.uPortrait)
            .into(itemView.findViewById<RoundedImageView>(R.id.iv_left_header))
        itemView.findViewById<TextView>(R.id.tv_name).text=item.uNickname
        // The bound item is stored on the row under the button's id, so a response can later check
        // that the recycled view still shows the same item.
        itemView.setTag(R.id.tv_focus_on, item)

        // Status "1" and "3" get the accent style with different labels. Null or any other value
        // gets the white-on-theme style with the plain follow label, which is also the text the
        // click handler tests for.
        if(item.ufStatus!=null&&item.ufStatus=="1"){
            itemView.findViewById<TextView>(R.id.tv_focus_on).text="已关注"
            itemView.findViewById<TextView>(R.id.tv_focus_on).setTextColor(itemView.resources.getColor(R.color.skinColorAccent))
            itemView.findViewById<TextView>(R.id.tv_focus_on).background=ContextCompat.getDrawable(activity,R.drawable.round_gunzhu_theme_light)
        }else if(item.ufStatus!=null&&item.ufStatus=="3"){
            itemView.findViewById<TextView>(R.id.tv_focus_on).text="相互关注"
            itemView.findViewById<TextView>(R.id.tv_focus_on).setTextColor(itemView.resources.getColor(R.color.skinColorAccent))
            itemView.findViewById<TextView>(R.id.tv_focus_on).background=ContextCompat.getDrawable(activity,R.drawable.round_gunzhu_theme_light)
        }else{
            itemView.findViewById<TextView>(R.id.tv_focus_on).text="关注"
            itemView.findViewById<TextView>(R.id.tv_focus_on).setTextColor(itemView.resources.getColor(R.color.white))
            itemView.findViewById<TextView>(R.id.tv_focus_on).background=ContextCompat.getDrawable(activity,R.drawable.round_guanzhu_theme)
        }

        // A new LiveData is made on each request and observed with the activity, so it only delivers
        // while the activity is at least started.
        var addFocusData= MutableLiveData<BaseResponse<Any>>()
        // Removing observers from the current addFocusData makes each LiveData deliver once. The
        // lambda reads the variable itself, so it reaches the instance made by the latest click.
        val addFocusObserver = androidx.lifecycle.Observer<BaseResponse<Any>?> {
            addFocusData.removeObservers(activity)
            loading=false
            // The identity check skips the update when the view has since been rebound to another
            // item. A non-200 code changes nothing on screen but still clears loading.
            if(it!=null&&itemView.getTag(R.id.tv_focus_on)===item){
                if(it.code==200){
                    itemView.findViewById<TextView>(R.id.tv_focus_on).setBackgroundResource(R.drawable.round_gunzhu_theme_light)
                    itemView.findViewById<TextView>(R.id.tv_focus_on).text="相互关注"
                    itemView.findViewById<TextView>(R.id.tv_focus_on).setTextColor(itemView.resources.getColor(R.color.skinColorAccent))
                    RxBus.getDefault().post(Event("profile",9))
                }
            }
        }
        var cancelFocusData=MutableLiveData<BaseResponse<Any>>()
        val cancelFocusObserver = androidx.lifecycle.Observer<BaseResponse<Any>?> {
            cancelFocusData.removeObservers(activity)
            loading=false
            if(it!=null&&itemView.getTag(R.id.tv_focus_on)===item) {
                if (it.code == 200) {
                    itemView.findViewById<TextView>(R.id.tv_focus_on).setBackgroundResource(R.drawable.round_guanzhu_theme)
                    itemView.findViewById<TextView>(R.id.tv_focus_on).text = "关注"
                    itemView.findViewById<TextView>(R.id.tv_focus_on).setTextColor(itemView.resources.getColor(R.color.white))
                    RxBus.getDefault().post(Event("profile",9))
                }
            }
        }
        itemView.findViewById<TextView>(R.id.tv_focus_on).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if(!loading){
                    loading=true
                    // The action is chosen from the button's current trimmed text, not from
                    // ufStatus: the plain follow label sends addFriend, and any other label sends
                    // deleteFriend.
                    if(itemView.findViewById<TextView>(R.id.tv_focus_on).textTrim()=="关注"){
                        addFocusData=MutableLiveData()
                        addFocusData.observe(activity, addFocusObserver)
                        // ufUserId must be non-null, and ufFriendId too on the delete path, since
                        // both are forced with !!.
                        userViewModel.addFriend(item.ufUserId!!,"",addFocusData)
                    }else{
                        cancelFocusData=MutableLiveData()
                        cancelFocusData.observe(activity, cancelFocusObserver)
                        userViewModel.deleteFriend(item.ufUserId!!,item.ufFriendId!!,cancelFocusData)
                    }
                }
            }
        })
        itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The listener must be set before a row is clicked, as it is forced with !!.
                itemClickListener!!.onItemClick(item)

            }
        })
    }
}
