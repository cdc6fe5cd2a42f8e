/*
 * Loads one running route's details by id and shows them with a horizontal row of share targets.
 * The route detail is requested through RunViewModel into a LiveData observed here; only after a
 * non-empty response arrives are the views filled and the share row built, with the route's
 * gauntletUrl passed along to the link shares. Two toggles set shareType, which each share click
 * reads to choose between sending a link and sending a snapshot of ll_content. Every click first
 * asks for storage permission, and only when it is granted does it dispatch on the item's label to
 * the WeChat, QQ or Weibo helper.
 */
package co.alvinor.www.moudle.running.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.RunJoinLineVO
import co.alvinor.www.moudle.running.date.ShareWayToBean
import co.alvinor.www.moudle.share.MyQQShare
import co.alvinor.www.moudle.share.MySinaShare
import co.alvinor.www.moudle.utils.PermissionsUtil
import co.alvinor.www.share.MyIUiListener
import co.alvinor.www.share.MyWxShare
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.utils.ToastUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.BitmapUtils

import kotlinx.android.synthetic.main.activity_share_way.*
import kotlinx.android.synthetic.main.item_share.view.*

/**
 * 分享方式
 */
class ShareWayActivity : SkinBaseActivity() {

    // Lazy, so the provider is resolved on first use in initViewModel, after the activity is
    // attached; the factory builds the instance.
    private val runViewModel: RunViewModel by lazy {
        ViewModelProvider(this@ShareWayActivity, RunViewModelFactory()).get(RunViewModel::class.java)
    }

    // Route id taken from the launching intent; it feeds both the detail request and the query of
    // the share link.
    private var id: String? = null
    // false sends a link and true sends a picture of ll_content. It is read when a share item is
    // clicked, so switching mode after the row is built still takes effect.
    private var shareType = false
    // Applied only to the avatar load, so a failed avatar falls back to the app logo.
    var options: RequestOptions = RequestOptions().error(R.drawable.seal_app_logo)

    override fun getLayoutId(): Int {
        return R.layout.activity_share_way
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The launcher must supply an "id" extra, because initViewModel dereferences it with !!.
        id = intent.getStringExtra("id")

        // Starts the detail request before the mode toggles are wired. shareType starts false, so
        // link mode is the default.
        initViewModel()

        initListener()
    }

    private fun initViewModel() {
        // A local LiveData that this activity observes and RunViewModel fills with the response.
        val lineDetail = MutableLiveData<BaseResponse<RunJoinLineVO>>()
        // Tied to the activity lifecycle, so updates stop once it is destroyed.
        lineDetail.observe(this, Observer { baseResponse ->
            hideLoading()
            // With no data the views keep their layout defaults and no share row is created.
            if (baseResponse?.data == null) return@Observer
            baseResponse?.data?.let {
                // The same gauntletUrl image feeds both the map view and the line view.
                Glide.with(this).load(it.gauntletUrl).into(img_map)
                Glide.with(this).load(it.gauntletUrl).into(img_line)
                Glide.with(this).load(it.portrait).apply(options).into(img_user_head)
                tv_username.text = it.nickname
                tv_create_time.text = "于${it.gauntletCreateTime}创建"
                tv_address.text = it.gauntletTitle
                tv_distance.text = it.runTotalMileage
                // A null or empty presentation leaves the introduction text from the layout
                // unchanged.
                if (it.gauntletPresentation != null && it.gauntletPresentation!!.isNotEmpty()) {
                    tv_introduction.text = it.gauntletPresentation
                }
                // The share row exists only after a successful load, and gauntletUrl must be
                // non-null here.
                initShare(it.gauntletUrl!!)
            }
            return@Observer
        })

        showLoading("请稍等")
        runViewModel.wayLineDetail(id!!, lineDetail)
    }

    /**
     * 分享
     */
    private fun initShare(url:String) {
        // The route id is embedded in the link, so the shared page refers to this same route.
        val shareUrl = "https://sport.share.example/#/line-share?id=$id"
        // List order is the on-screen order. The labels also serve as the keys of the when below,
        // so renaming one means changing its branch too.
        val shareWayToBeanList = ArrayList<ShareWayToBean>()


        shareWayToBeanList.add(ShareWayToBean(R.drawable.skin_weixin, "微信好友"))

        shareWayToBeanList.add(ShareWayToBean(R.drawable.skin_pengyouquan, "朋友圈"))

        shareWayToBeanList.add(ShareWayToBean(R.drawable.skin_qq, "QQ好友"))

        shareWayToBeanList.add(ShareWayToBean(R.drawable.skin_kongjian, "QQ空间"))

        shareWayToBeanList.add(ShareWayToBean(R.drawable.skin_weibo, "微博"))

        share_recycler.layoutManager = LinearLayoutManager(this@ShareWayActivity, LinearLayoutManager.HORIZONTAL, false)
        share_recycler.adapter = object : BaseQuickAdapter<ShareWayToBean, BaseViewHolder>(R.layout.item_share, shareWayToBeanList) {
            override fun convert(helper: BaseViewHolder?, item: ShareWayToBean?) {
                // run makes itemView the receiver, so img_share and tv_share resolve inside this
                // row rather than the activity.
                helper!!.itemView.run {
                    img_share.setImageResource(item!!.imgResId)
                    tv_share.text = item.name

                    setOnClickListener {
                        // The permission check wraps every share. The image paths for QQ and Weibo
                        // write a bitmap to storage before sharing.
                        PermissionsUtil.initStoragePermissions(this@ShareWayActivity, object : StorageCallbackInterface {
                            override fun allow(isAllow: Boolean) {
                                if (isAllow) {
                                    val myQQShare = MyQQShare(this@ShareWayActivity)
                                    val myWxShare = MyWxShare(this@ShareWayActivity)
                                    val mySinaShare = MySinaShare(this@ShareWayActivity)
                                    when (item.name) {
                                        "微信好友" -> {
                                            if (myWxShare.isWXAppInstalled()) {
                                                if (shareType) {
                                                    // Captures the visible content panel as it is on
                                                    // screen at click time.
                                                    val bitmap: Bitmap = BitmapUtils.getBitmapByView(ll_content)
                                                    // The trailing flag is the only difference from the
                                                    // 朋友圈 branch, so it selects which WeChat destination
                                                    // receives the share.
                                                    myWxShare.shareImage(bitmap, false)
                                                } else {
                                                    myWxShare.shareUrl("我发现一个不错的路线和我一起跑呀", "晨风跑团，陪你路过每一公里", shareUrl, url, false)
                                                }
                                            } else {
                                                ToastUtils.showToast("请先安装微信")
                                            }
                                        }
                                        "朋友圈" -> {
                                            if (myWxShare.isWXAppInstalled()) {
                                                if (shareType) {
                                                    val bitmap: Bitmap = BitmapUtils.getBitmapByView(ll_content)
                                                    myWxShare.shareImage(bitmap, true)
                                                } else {
                                                    myWxShare.shareUrl("我发现一个不错的路线和我一起跑呀", "晨风跑团，陪你路过每一公里", shareUrl, url, true)
                                                }
                                            } else {
                                                ToastUtils.showToast("请先安装微信")
                                            }
                                        }
                                        "QQ好友" -> {
                                            if (myQQShare.isQQAppInstalled()) {
                                                if (shareType) {
                                                    // The QQ helper takes a file path rather than a
                                                    // Bitmap, so the snapshot is saved first and its
                                                    // path is passed on.
                                                    val drawablePath = BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(ll_content))
                                                    // The boolean is true here and false in the QQ空间
                                                    // branch; that flag alone separates the two QQ
                                                    // targets.
                                                    myQQShare.shareImgToQQ("晨风跑团", "晨风跑团", drawablePath, true, MyIUiListener())
                                                } else {
                                                    myQQShare.shareUrlToQQ("晨风跑团", "晨风跑团", shareUrl, url, true, MyIUiListener())
                                                }
                                            } else {
                                                ToastUtils.showToast("请先安装QQ")
                                            }
                                        }
                                        "QQ空间" -> {
                                            if (myQQShare.isQQAppInstalled()) {
                                                if (shareType) {
                                                    val drawablePath = BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(ll_content))
                                                    myQQShare.shareImgToQQ("晨风跑团", "晨风跑团", drawablePath, false, MyIUiListener())
                                                } else {
                                                    myQQShare.shareUrlToQQ("晨风跑团", "晨风跑团", shareUrl, url, false, MyIUiListener())
                                                }
                                            } else {
                                                ToastUtils.showToast("请先安装QQ")
                                            }
                                        }
                                        "微博" -> {
                                            if (shareType) {
                                                val drawablePath = BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(ll_content))
                                                mySinaShare.shareImage("我发现一个不错的路线和我一起跑呀", drawablePath)
                                            } else {
                                                // The Weibo text share carries the page link inside
                                                // the text and does not use the gauntletUrl
                                                // argument.
                                                mySinaShare.shareText("我发现一个不错的路线和我一起跑呀", shareUrl)
                                            }
                                        }
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    private fun initListener() {
        // Link mode: shows the link panel and hides the content panel.
        ll_create_url.setOnClickListener {
            shareType = false
            ll_url.visibility = View.VISIBLE
            ll_content.visibility = View.GONE
        }

        // Image mode: reveals ll_content, the view that the image branches snapshot.
        ll_share_photo.setOnClickListener {
            shareType = true
            ll_url.visibility = View.GONE
            ll_content.visibility = View.VISIBLE
        }
    }
}
