/*
 * Builds the header of a route (challenge) detail screen inside a RecyclerView and fills it from
 * two view-model requests. bindData wires the close buttons and a three-column media grid,
 * registers observers, then requests the route detail for dyId and the list of people who joined.
 * The detail observer fills the text fields, sets up the follow toggle and loads the route images
 * into dataList. The people-list observer shows up to nine avatars and a completion count. Every
 * observer is tied to the activity's lifecycle, so results arrive only while the activity is at
 * least started.
 */
package co.alvinor.www.moudle.views.running

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.adapter.MediaAdapter
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.activity.ChallengesActivity
import co.alvinor.www.moudle.running.activity.LineImagesActivity
import co.alvinor.www.moudle.running.date.RouteImageBean
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.social.activity.VideoPlaybackActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.utils.MyMediaUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo

import com.amap.api.maps.model.LatLng
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.StringFormat
import com.makeramen.roundedimageview.RoundedImageView

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.startActivity

/**
 * latLng is nullable in the constructor, but bindData dereferences it with !!, so it must be
 * non-null before bindData runs.
 */
class WayBottomHeadHolder(
    internal val activity: AppCompatActivity,
    private val latLng: LatLng?, itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Guards the follow toggle: it is set when an add or delete friend request starts and cleared
     * when that request's result arrives, so taps made while a request is pending are ignored.
     */
    internal var loading = false
    /**
     * Created on first use with the activity as owner, so it is the same RunViewModel instance
     * that any other code of this activity gets from ViewModelProvider.
     */
    private val runViewModel: RunViewModel by lazy {
        ViewModelProvider(activity, RunViewModelFactory()).get(RunViewModel::class.java)
    }

    internal val userViewModel: UserViewModel by lazy {
        ViewModelProvider(activity, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    /**
     * Read once from SharedInfo on first access, then cached; it is compared with the route
     * author's id to decide whether the follow button appears.
     */
    internal val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    /**
     * Receives the route-detail response passed to runViewModel.wayLineDetail; its observer does
     * all of the header filling.
     */
    private val wayLineDetailResult: MutableLiveData<BaseResponse<RunJoinLineVO>> = MutableLiveData<BaseResponse<RunJoinLineVO>>()

    /**
     * Holds the image paths parsed from the route's JSON; the same list is handed to MediaAdapter,
     * the image viewer and LineImagesActivity, and it is cleared and refilled on each detail
     * response.
     */
    internal var dataList: ArrayList<String> = ArrayList()
    /**
     * The app logo serves as both placeholder and error image, but only the joined-people avatars
     * apply these options; the author avatar loads without them.
     */
    var options = RequestOptions()
        .placeholder(R.drawable.seal_app_logo)
        .error(R.drawable.seal_app_logo)

   /**
    * Wiring order matters: each observer is registered before its request is sent, so the result
    * always has a listener.
    */
   fun  bindData(dyId: String) {
       itemView.findViewById<View>(R.id.v_back).setOnClickListener(object : View.OnClickListener {
           override fun onClick(c: View) {
               activity.finish()
           }

       })
       itemView.findViewById<ImageView>(R.id.img_show_details).setOnClickListener(object : View.OnClickListener {
           override fun onClick(c: View) {
               activity.finish()
           }

       })
        // Route images show in three vertical staggered columns; the adapter starts empty and gets
        // dataList once the detail arrives.
        itemView.findViewById<RecyclerView>(R.id.recycler_article).layoutManager =
            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        val mediaAdapter = MediaAdapter(R.layout.item_order_media, ArrayList<String>())
        mediaAdapter.setMediaType(1, false)
        mediaAdapter.setOnMediaClickListener(object : MediaAdapter.OnMediaClickListener {
            // Type 0 opens the path as a video and type 1 opens the image viewer at the tapped
            // position over dataList; any other type does nothing.
            override fun onMediaClick(type: Int, position: Int, path: String) {
                when (type) {
                    0 -> activity.startActivity<VideoPlaybackActivity>("url" to path, "regType" to true)
                    1 -> MyMediaUtils.imageShow(position, dataList)
                }
            }

            override fun deleteClick(position: Int) {

            }
        })
        itemView.findViewById<RecyclerView>(R.id.recycler_article).adapter = mediaAdapter
        // A null response or one without data leaves the header as it was.
        wayLineDetailResult.observe(activity, object : Observer<BaseResponse<RunJoinLineVO>> {
            override fun onChanged(response: BaseResponse<RunJoinLineVO>?) {
                if (response != null && response.getData() != null) {
                    val vo = response.getData()
                    itemView.findViewById<TextView>(R.id.tv_edit_topic).text = vo!!.gauntletTitle
                    itemView.findViewById<TextView>(R.id.tvRunTotalMileage).text = "路线全程：" + StringFormat.doubleFormat(vo.runTotalMileage!!.toDouble()) + "公里"
                    // The distance is divided by 1000 before display with a kilometre label, while
                    // runTotalMileage is shown as received; for example, a distance of 2500 is
                    // shown as 2.5 after doubleFormat.
                    itemView.findViewById<TextView>(R.id.tvDistance).text = "距离" + StringFormat.doubleFormat(vo.distance!!.toDouble() / 1000) + "公里"
                    Glide.with(activity).load(vo.portrait).into(itemView.findViewById<RoundedImageView>(R.id.img_user_head))
                    itemView.findViewById<TextView>(R.id.tv_username).text = vo.nickname
                    itemView.findViewById<TextView>(R.id.tv_time).text = vo.gauntletCreateTime
                    itemView.findViewById<TextView>(R.id.tv_content).text = vo.gauntletPresentation
                    itemView.findViewById<TextView>(R.id.tv_road_type).text = vo.gauntletRoadType
                    itemView.findViewById<TextView>(R.id.tv_line_type).text = vo.gauntletLineType
                    // When the route author is the current user, the follow button is made
                    // invisible rather than gone, so it still takes up its space in the layout,
                    // and no follow listeners are set up.
                    if (userCacheInfo.id == vo.runUserId!!) {
                        itemView.findViewById<TextView>(R.id.tv_guanzhu).visibility = View.INVISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_guanzhu).visibility = View.VISIBLE

                        // These result holders are local to this response, so each detail response
                        // gets its own pair of observers bound to this vo.
                        val addFriendResult = MutableLiveData<BaseResponse<Any>>()
                        addFriendResult.observe(activity, object : Observer<BaseResponse<Any>> {
                            override fun onChanged(response: BaseResponse<Any>?) {
                                // The lock is cleared for any result, including null, so a failed
                                // request does not leave the button stuck.
                                loading = false
                                if (response == null) return
                                if (response.getCode() == 200) {
                                    // After a successful follow, isFocus becomes false, so the
                                    // next tap sends deleteFriend; ufStatus is not changed here,
                                    // so a "3" read from the detail still selects the mutual
                                    // label.
                                    vo.isFocus = (false)
                                    if (vo.ufStatus == "3") {
                                        itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "相互关注"
                                        itemView.findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccent))
                                        itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme_dark)
                                    } else {
                                        itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                                        itemView.findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccent))
                                        itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme_dark)
                                        RxBus.getDefault().post(Event("profile", 9))
                                    }
                                }
                            }
                        })
                        val deleteFriendResult = MutableLiveData<BaseResponse<Any>>()
                        deleteFriendResult.observe(activity, object : Observer<BaseResponse<Any>> {
                            override fun onChanged(response: BaseResponse<Any>?) {
                                loading = false
                                if (response == null) return
                                if (response.getCode() == 200) {
                                    // After a successful unfollow, isFocus becomes true, so the
                                    // next tap sends addFriend again; the button returns to the
                                    // accent-background style with white text.
                                    vo.isFocus = (true)
                                    itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme)
                                    itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                                    itemView.findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ContextCompat.getColor(activity, R.color.white))
                                    RxBus.getDefault().post(Event("profile", 9))
                                }
                            }
                        })
                        // ufStatus sets the starting state: "1" and "3" both mean already
                        // following (isFocus false, dark-outline style, different labels), and any
                        // other value, null included, means not following (isFocus true).
                        when (vo.ufStatus) {
                            "1" -> {
                                vo.isFocus = false
                                itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "已关注"
                                itemView.findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccent))
                                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme_dark)
                            }
                            "3" -> {
                                vo.isFocus = false
                                itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "相互关注"
                                itemView.findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ContextCompat.getColor(activity, R.color.skinColorAccent))
                                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme_dark)
                            }
                            else -> {
                                vo.isFocus = true
                                itemView.findViewById<TextView>(R.id.tv_guanzhu).text = "关注"
                                itemView.findViewById<TextView>(R.id.tv_guanzhu).setTextColor(ContextCompat.getColor(activity, R.color.white))
                                itemView.findViewById<TextView>(R.id.tv_guanzhu).setBackgroundResource(R.drawable.round_light_button_theme)
                            }
                        }
                        itemView.findViewById<TextView>(R.id.tv_guanzhu).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(c: View?) {
                                if (!loading) {
                                    loading = true
                                    // isFocus true means the user is not yet following, so the tap
                                    // follows; otherwise it unfollows, passing the current user's
                                    // id as the second argument.
                                    if (vo.isFocus) {
                                        userViewModel.addFriend(vo.runUserId!!, "", addFriendResult)
                                    } else {
                                        userViewModel.deleteFriend(vo.runUserId!!, userCacheInfo.id, deleteFriendResult)
                                    }
                                }

                            }
                        })
                    }
                    // The detail object is also broadcast on the default RxBus, for any subscriber
                    // elsewhere, each time a detail response is shown.
                    RxBus.getDefault().post(vo)
                    dataList.clear()
                    var image: String? = null
                    // gauntletRoadUrl is parsed as JSON into RouteImageBean; a null field, bad
                    // JSON or a null result throws, the exception is swallowed, image stays null,
                    // and the grid is hidden.
                    try {
                        image = JsonUtils.parseObject(vo.gauntletRoadUrl!!, RouteImageBean::class.java)!!.image
                    } catch (e: Exception) {
                    }
                    //线上图片
                    if (image == null || image.isEmpty()) {
                        itemView.findViewById<RecyclerView>(R.id.recycler_article).visibility = View.GONE
                    } else {
                        itemView.findViewById<RecyclerView>(R.id.recycler_article).visibility = View.VISIBLE
                        // A comma-separated value becomes one entry per segment, for example
                        // "a.jpg,b.jpg" gives two entries; a value with no comma becomes a single
                        // entry.
                        if (!image.contains(",")) {
                            dataList.add(image)
                        }else{
                            for (s in  image.split(",")){
                                dataList.add(s)
                            }
                        }
                        // The adapter receives dataList itself, and it is refilled in place on
                        // later responses.
                        mediaAdapter.setNewData(dataList)
                        itemView.findViewById<LinearLayout>(R.id.ll_line_images).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(c: View) {
                                // The ll_line_images click handler is set only when at least one
                                // image exists; with no images, whatever handler it already had
                                // stays.
                                activity.startActivity<LineImagesActivity>("listString" to dataList)
                            }
                        })
                    }
                }
            }
        })
        // Both coordinates are sent as strings; this is where a null latLng would throw.
        runViewModel.wayLineDetail(dyId, latLng!!.latitude.toString(), latLng!!.longitude.toString(), wayLineDetailResult)
        // The list shows at most nine avatars, while the header count uses the full list size; for
        // example, 12 results show 9 avatars and a count of 12.
        runViewModel.linePeopleListResult.observe(activity, object : Observer<BaseResponse<TotalResponse<List<RunJoinLineVO>>>> {
            override fun onChanged(response: BaseResponse<TotalResponse<List<RunJoinLineVO>>>?) {
                // A fresh list is built on each response, so the three clear() calls below always
                // act on an empty list and leave it empty in the null and empty cases.
                val allLineSelectUser: MutableList<RunJoinLineVO> = mutableListOf()
                if (response != null && response.getData() != null && response.getData().getData() != null) {
                    if (!response.getData().getData().isEmpty()) {
                        allLineSelectUser.clear()
                        for (i in response.getData().getData().indices) {
                            // Only indices 0 to 8 are copied, which caps the avatar row at nine.
                            if (i < 9) {
                                allLineSelectUser.add(
                                    response.getData().getData().get(i)
                                )
                            }
                        }
                    } else {
                        allLineSelectUser.clear()
                    }
                } else {
                    allLineSelectUser.clear()
                }
                // The safe-call chain is false when the response, its data or the inner list is
                // null or empty, and in each of those cases the invitation text is shown instead
                // of a count.
                if (response?.getData()?.getData()?.isEmpty() == false) {
                    itemView.findViewById<TextView>(R.id.tv_delete_topic).text = "完成" + response!!.getData().data.size.toString() + "人次"
                } else {
                    itemView.findViewById<TextView>(R.id.tv_delete_topic).text = "快来参与吧，下一个C位就是你"
                }
                // A new horizontal layout manager and adapter are created on each response rather
                // than updating an existing adapter.
                val linearLayoutManager = LinearLayoutManager(activity)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                itemView.findViewById<RecyclerView>(R.id.details_recycler_view).layoutManager = linearLayoutManager
                itemView.findViewById<RecyclerView>(R.id.details_recycler_view).adapter = object : BaseQuickAdapter<RunJoinLineVO, BaseViewHolder>(
                    R.layout.item_user_head,
                    allLineSelectUser
                ) {
                    override fun convert(helper: BaseViewHolder?, item: RunJoinLineVO?) {
                        val imgHead: CircleImageView = helper!!.getView(R.id.img_head) as CircleImageView
                        val imgHeadMore: CircleImageView = helper.getView(R.id.img_head_more) as CircleImageView
                        val imgHeadTop: CircleImageView = helper.getView(R.id.img_head_top) as CircleImageView
                        // Position 8, the ninth and last possible avatar, shows the "more"
                        // overlays and opens ChallengesActivity for this route; it is the only one
                        // that opens anything.
                        if (helper.layoutPosition == 8) {
                            helper.itemView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    activity.startActivity<ChallengesActivity>("id" to dyId)
                                }

                            })
                            imgHeadMore.visibility = View.VISIBLE
                            imgHeadTop.visibility = View.VISIBLE
                        } else {
                            // Holders are recycled, so other positions must clear the listener and
                            // hide the overlays left over from position 8.
                            helper.itemView.setOnClickListener(null)
                            imgHeadMore.visibility = View.GONE
                            imgHeadTop.visibility = View.GONE
                        }
                        Glide.with(activity).load(item!!.portrait).apply(options)
                            .into(imgHead)
                    }
                }
            }
        })
        // The page is requested as "1" and only after the observer above is registered, so the
        // result reaches it.
        runViewModel.linePeopleList("1", dyId)

    }

}
