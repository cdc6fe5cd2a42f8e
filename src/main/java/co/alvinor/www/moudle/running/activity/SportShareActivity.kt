/*
 * Shows a finished run's summary as a card and turns that card into an image for saving or
 * sharing. initView loads a map image from the intent's "img" extra. It then calls initViewModel,
 * which parses the "content" extra as JSON into SportDetailVO, fills the stat views and wires the
 * save and share buttons. Every export path renders rl_share_view to a bitmap at click time, so
 * the card must be filled before a button is pressed. initRecycler builds a horizontal channel
 * list whose click handler picks a share helper by matching each item's label string.
 */
package co.alvinor.www.moudle.running.activity

import android.graphics.Typeface
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface
import co.alvinor.www.moudle.running.date.ShareChannelVO
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.PermissionsUtil
import co.alvinor.www.moudle.share.MySinaShare
import co.alvinor.www.moudle.share.MyQQShare
import co.alvinor.www.moudle.views.weak.Weak
import co.alvinor.www.share.MyIUiListener
import co.alvinor.www.share.MyWxShare
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.utils.ToastUtils

import com.bumptech.glide.Glide
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.BitmapUtils
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.StringFormat

import kotlinx.android.synthetic.main.activity_sport_share.*
import kotlinx.android.synthetic.main.item_share_channel.view.*

/**
 * 运动结束 分享页面
 */
class SportShareActivity : SkinBaseActivity() {

    // Created from the app's assets on first access, then reused by all seven numeric stat views
    // in initViewModel.
    private val typeface: Typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets, "swissb.ttf")
    }

    override fun initView(savedInstanceState: Bundle?) {
        val img = intent.getStringExtra("img")
        Glide.with(this).load(img).into(img_map)
        initViewModel()
    }

    private fun initViewModel() {
        // The "content" extra must hold JSON for SportDetailVO; every field below is read from
        // this parsed object.
        val detailVO = JsonUtils.parseObject(intent.getStringExtra("content"), SportDetailVO::class.java)
        tv_km_num.typeface = typeface
        tv_life.typeface = typeface
        tv_time.typeface = typeface
        tv_step.typeface = typeface
        tv_cal.typeface = typeface
        tv_pace.typeface = typeface
        tv_speed.typeface = typeface

        tv_date.text = detailVO.runEndTime
        // The !! throws NullPointerException when the parsed mileage is null, which stops
        // initViewModel before either click listener is set.
        tv_km_num.text = StringFormat.doubleFormat(detailVO.runTotalMileage!!.toDouble())
        tv_life.text = detailVO.runLife
        tv_time.text = detailVO.runTotalTime
        tv_step.text = detailVO.runTotalStep.toString()
        tv_cal.text = detailVO.runHeat
        tv_pace.text = detailVO.averagePace
        tv_speed.text = detailVO.averageSpeed

        Glide.with(this).load(detailVO.portrait).into(img_head)
        tv_name.text = detailVO.nickname

        // Saving goes through the storage permission helper first: the card is rendered and saved
        // only when the callback reports permission granted, and nothing happens on denial.
        ll_save.setOnClickListener {
            PermissionsUtil.initStoragePermissions(this, object : StorageCallbackInterface {
                override fun allow(permission: Boolean) {
                    if (permission) BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_share_view), true)
                }
            })
        }

        ll_share.setOnClickListener {
            // Unlike the save button, this path saves the rendered card without requesting storage
            // permission, then hands the returned path to the share dialog.
            val path = BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_share_view))
            DialogUtil.showShareImg(this, path)

        }
    }

    // The six channels are listed in a fixed order, and each label is also the key matched by the
    // when in the click handler. A label changed here without its branch leaves that item doing
    // nothing.
    private fun initRecycler() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        val list = ArrayList<ShareChannelVO>()
        list.add(ShareChannelVO("保存相册", R.drawable.skin_save_photo))
        list.add(ShareChannelVO("朋友圈", R.drawable.skin_pengyouquan))
        list.add(ShareChannelVO("QQ空间", R.drawable.skin_kongjian))
        list.add(ShareChannelVO("微博", R.drawable.skin_weibo))
        list.add(ShareChannelVO("微信好友", R.drawable.skin_weixin))
        list.add(ShareChannelVO("QQ好友", R.drawable.skin_qq))
        // convert binds the icon and label of a row and sets a new click listener each time the
        // row is bound.
        recyclerView.adapter = object : BaseQuickAdapter<ShareChannelVO, BaseViewHolder>(R.layout.item_share_channel, list) {
            override fun convert(helper: BaseViewHolder?, item: ShareChannelVO?) {
                val itemView = helper!!.itemView
                Glide.with(this@SportShareActivity)
                        .load(item!!.img)
                        .into(itemView.img_icon)
                itemView.tv_channel_name.text = item.name
                itemView.setOnClickListener {
                    // Storage permission is requested for every channel, including those that pass
                    // a bitmap straight to a share helper instead of saving a file.
                    PermissionsUtil.initStoragePermissions(this@SportShareActivity, object : StorageCallbackInterface {
                        override fun allow(permission: Boolean) {

                            if (permission) {
                                // weakly held reference to the activity, read anew on each access
                                val activity by Weak { this@SportShareActivity }
                                // All three share helpers are built on each granted click, before
                                // the label decides which one is used.
                                val myQQShare = MyQQShare(activity!!)
                                val myWxShare = MyWxShare(activity!!)
                                val mySinaShare = MySinaShare(activity!!)
                                when (item.name) {
                                    "保存相册" -> BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_share_view), true)

                                    "朋友圈" -> if (myWxShare.isWXAppInstalled()) {
                                        // MyWxShare takes the bitmap itself, with no file saved;
                                        // its boolean is true for this channel and false for the
                                        // other MyWxShare channel below.
                                        val bitmap = BitmapUtils.getBitmapByView(rl_share_view)
                                        myWxShare.shareImage(bitmap, true)
                                    } else {
                                        ToastUtils.showToast("请先安装微信")
                                    }
                                    "QQ空间" -> if (myQQShare.isQQAppInstalled()) {
                                        // MyQQShare takes a file path, so the card is saved first
                                        // and the returned path is passed on; its boolean is false
                                        // here and true for the other MyQQShare channel.
                                        val path = BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_share_view))
                                        myQQShare.shareImgToQQ("晨光跑者", "晨光跑者", path, false, MyIUiListener())
                                    } else {
                                        ToastUtils.showToast("请先安装QQ")
                                    }
                                    "微博" -> {
                                        // Unlike the other share branches, this one makes no
                                        // installed-app check before calling the helper.
                                        val path = BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_share_view))
                                        mySinaShare.shareImage("晨光跑者", path)
                                    }

                                    "微信好友" -> if (myWxShare.isWXAppInstalled()) {
                                        val bitmap = BitmapUtils.getBitmapByView(rl_share_view)
                                        myWxShare.shareImage(bitmap, false)
                                    } else {
                                        ToastUtils.showToast("请先安装微信")
                                    }
                                    "QQ好友" -> if (myQQShare.isQQAppInstalled()) {
                                        val path = BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_share_view))
                                        myQQShare.shareImgToQQ("晨光跑者", "晨光跑者", path, true, MyIUiListener())
                                    } else {
                                        ToastUtils.showToast("请先安装QQ")
                                    }
                                }
                            }
                        }
                    })


                }
            }
        }

    }

    override fun getLayoutId() = R.layout.activity_sport_share

}
