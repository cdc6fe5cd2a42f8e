/*
 * Shows a share poster for one finished run and lets the user save it or send it to other apps.
 * initView reads the run as JSON from the "content" intent extra and fills the poster's text
 * views. It then asks RunViewModel for the poster background images. The observer in initViewModel
 * builds a ViewPager of ImageFragment pages from those images, with a TabLayout over it. The
 * selected page's URL is kept in selectImagePath, which the header's right button passes on to
 * PostersEditShareActivity. Save, share and channel clicks all go through the storage-permission
 * callback first, then snapshot rl_posters_share as a bitmap at the moment of the click.
 */
package co.alvinor.www.moudle.running.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import co.alvinor.www.R
import co.alvinor.www.SealApp
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.running.date.ShareChannelVO
import co.alvinor.www.moudle.running.date.SharePosterImgBean
import co.alvinor.www.moudle.running.date.SportDetailVO
import co.alvinor.www.moudle.running.fragment.ImageFragment
import co.alvinor.www.moudle.share.MyQQShare
import co.alvinor.www.moudle.share.MySinaShare
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.PermissionsUtil
import co.alvinor.www.moudle.views.weak.Weak
import co.alvinor.www.share.MyIUiListener
import co.alvinor.www.share.MyWxShare
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.utils.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.adapter.BaseQuickAdapter
import com.syvara.core.app.adapter.BaseViewHolder
import com.syvara.core.utils.BitmapUtils
import com.syvara.core.utils.JsonUtils
import com.syvara.core.utils.StringFormat
import com.google.android.material.tabs.TabLayout
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_posters_share.*
import org.jetbrains.anko.internals.AnkoInternals

class PostersShareActivity : SkinBaseActivity() {

    /**
     * Background images from the last successful response, in server order; null until then. Page
     * positions in initViewPager index into this list.
     */
    private var imageList: List<SharePosterImgBean>? = null
    /**
     * URL of the image on the current page. It is the first image after a response, then follows
     * onPageSelected; it stays null if no non-empty response arrived.
     */
    private var selectImagePath: String? = null

    /**
     * Loaded once, on first use, from the application's assets and applied to the five numeric
     * statistic views.
     */
    private val typeface : Typeface by lazy {
        Typeface.createFromAsset(SealApp.getApplication().assets,"swissb.ttf")
    }
    private val runViewModel:RunViewModel by lazy {
        ViewModelProvider(this, RunViewModelFactory()).get(RunViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_posters_share
    }

    /**
     * Shows the app logo in the avatar view when the portrait fails to load.
     */
    var options : RequestOptions = RequestOptions()
        .error(R.drawable.seal_app_logo)

    override fun initView(savedInstanceState: Bundle?) {
        // The raw JSON string is kept as well as parsed, because the header click forwards it
        // unchanged to the edit screen.
        var content: String?  = intent.getStringExtra("content")
        var  detailVO: SportDetailVO  = JsonUtils.parseObject(content,SportDetailVO::class.java)

        tv_mileage.typeface = typeface
        tv_life.typeface = typeface
        tv_pace.typeface = typeface
        tv_time.typeface = typeface
        tv_cal.typeface = typeface

        tv_username.text = detailVO.nickname

        Glide.with(this)
            .load(detailVO.portrait)
            .apply(options)
            .into(img_head)

        tv_date.text = detailVO.runEndTime
        // The non-null assertion throws if the run has no total mileage, so a run without one ends
        // initView here.
        tv_mileage.text = StringFormat.doubleFormat(detailVO.runTotalMileage!!.toDouble())
        tv_life.text = detailVO.runLife
        tv_pace.text = detailVO.averagePace
        tv_time.text = detailVO.runTotalTime
        tv_cal.text = detailVO.runHeat


        // The observer is registered before the request is sent, so the result posted by
        // postersShare has a listener waiting for it.
        initViewModel()
        postersShare(detailVO)
        ll_save.setOnClickListener {
            PermissionsUtil.initStoragePermissions(this, object : StorageCallbackInterface {
                override fun allow(is_auth: Boolean) {
                    if (is_auth) {
                        // Saves a snapshot of the whole poster layout, including the text set
                        // above and the current page, not just the background image.
                        BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_posters_share), true)
                    }
                }
            })
        }
        ll_share.setOnClickListener {
            PermissionsUtil.initStoragePermissions(this, object : StorageCallbackInterface {
                override fun allow(is_auth: Boolean) {
                    if (is_auth) {
                        // This saveBitmap call returns a path, and the dialog is opened with that
                        // path. The save button instead calls the two-argument form and ignores
                        // its result.
                        DialogUtil.showShareImg(this@PostersShareActivity, BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_posters_share)))
                    }
                }
            })
        }
        // Sends the current selectImagePath and the original JSON. If no images have loaded yet,
        // "img" is passed as null.
        header.setRightClick { AnkoInternals.internalStartActivity(this, PostersEditShareActivity::class.java, arrayOf("img" to selectImagePath,"content" to content)); }
    }

    private fun postersShare(detailVO: SportDetailVO) {
        // The loading dialog is closed only by the observer in initViewModel, which calls
        // hideLoading before checking anything else.
        showLoading("请稍等...")
        // Throws before any request is made if the run has no id, which leaves the loading dialog
        // on screen.
        runViewModel.postersShare(detailVO.runId!!)
    }

    private fun initViewModel() {
        runViewModel.postersShareResult.observe(this, Observer { baseResponse ->
            hideLoading()
            if (baseResponse == null || baseResponse.data == null) {
                return@Observer
            }
            // Only code 200 with a non-empty image list builds the pager. Any other result leaves
            // the poster without background pages and selectImagePath unchanged.
            if (baseResponse.code == 200) {
                //处理数据
                var runSharePosterImages: List<SharePosterImgBean> = baseResponse.data!!.runSharePosterImages
                if (runSharePosterImages.isNotEmpty()) {
                    imageList = runSharePosterImages
                    selectImagePath = imageList!![0].sp_url
                    initViewPager()
                }
            }
        })
    }

    /**
     * Builds a horizontal list of six share channels. Each row's click is routed by its display
     * name, so the names added here must match the when branches below character for character, or
     * a click does nothing.
     */
    private fun initRecycler() {
        var mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = mLayoutManager
        var mData: MutableList<ShareChannelVO> = arrayListOf()
        mData.add(ShareChannelVO("保存相册",R.drawable.skin_save_photo))
        mData.add(ShareChannelVO("朋友圈",R.drawable.skin_pengyouquan))
        mData.add(ShareChannelVO("QQ空间",R.drawable.skin_kongjian))
        mData.add(ShareChannelVO("微博",R.drawable.skin_weibo))
        mData.add(ShareChannelVO("微信好友",R.drawable.skin_weixin))
        mData.add(ShareChannelVO("QQ好友",R.drawable.skin_qq))
        recyclerView.adapter = object : BaseQuickAdapter<ShareChannelVO, BaseViewHolder>(
            R.layout.item_share_channel, mData) {
            override fun convert(helper: BaseViewHolder?, item: ShareChannelVO?) {
                // Glide is tied to the activity rather than the row, so loads follow the
                // activity's lifecycle.
                var itemView = helper!!.itemView
                Glide.with(this@PostersShareActivity)
                    .load(item!!.img)
                    .into(itemView.findViewById(R.id.img_icon) as CircleImageView)
                itemView.findViewById<TextView>(R.id.tv_channel_name)!!.text = item.name

                itemView.setOnClickListener {
                    PermissionsUtil.initStoragePermissions(this@PostersShareActivity, object : StorageCallbackInterface {
                        override fun allow(is_auth: Boolean) {
                            if (is_auth) {
                                // The activity is reached through the Weak delegate, and the
                                // non-null assertions below throw if it yields null.
                                val that: PostersShareActivity? by Weak { this@PostersShareActivity }
                                val  qqShare = MyQQShare(that!!)
                                val wxShare = MyWxShare(that!!)
                                val  sinaShare = MySinaShare(that!!)
                                // Each branch takes a fresh snapshot of rl_posters_share, so what
                                // is shared is exactly what is on screen when the user taps.
                                when(item.name){
                                    "保存相册" ->{
                                        BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_posters_share),true)
                                    }
                                    "朋友圈" ->{
                                        if (wxShare.isWXAppInstalled()) {
                                            var bitmap=BitmapUtils.getBitmapByView(rl_posters_share)
                                            // The true here and false in the friend branch are the
                                            // only difference between the two WeChat targets.
                                            wxShare.shareImage(bitmap, true)
                                        } else {
                                            ToastUtils.showToast("请先安装微信")
                                        }
                                    }
                                    "QQ空间" ->{
                                        if (qqShare.isQQAppInstalled()) {
                                            var filePath = BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_posters_share))
                                            // The QQ branches save the bitmap to a file and share
                                            // its path. They differ only in the boolean before the
                                            // listener: false here, true for QQ friends.
                                            qqShare.shareImgToQQ("示例应用", "示例应用", filePath, false, MyIUiListener())
                                        } else {
                                            ToastUtils.showToast("请先安装QQ")
                                        }
                                    }
                                    "微博" ->{
                                        // Unlike the WeChat and QQ branches, this one does not
                                        // check whether the target app is installed before
                                        // sharing.
                                        var filePath = BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_posters_share))
                                        sinaShare.shareImage("示例应用", filePath)
                                    }
                                    "微信好友" ->{
                                        if (wxShare.isWXAppInstalled()) {
                                            var bitmap=BitmapUtils.getBitmapByView(rl_posters_share)
                                            wxShare.shareImage(bitmap, false)
                                        } else {
                                            ToastUtils.showToast("请先安装微信")
                                        }
                                    }
                                    "QQ好友" ->{
                                        if (qqShare.isQQAppInstalled()) {
                                            var filePath = BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(rl_posters_share))
                                            qqShare.shareImgToQQ("示例应用", "示例应用", filePath, true, MyIUiListener())
                                        } else {
                                            ToastUtils.showToast("请先安装QQ")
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


    /**
     * Builds one ImageFragment per image and wires the pager to the tabs. Page i shows
     * imageList[i], which is what lets onPageSelected map a position back to a URL.
     */
    private fun initViewPager() {
        val fragments: MutableList<Fragment> = ArrayList()
        val tips: MutableList<String> = ArrayList()
        for ((index,bean) in imageList!!.withIndex()) {
            val data = Bundle()
            // ImageFragment reads its image URL from the "img" argument.
            data.putString("img", bean.sp_url)
            val fragment = ImageFragment()
            fragment.arguments = data
            fragments.add(fragment)
            // Tab titles are 1-based positions, so three images give the tabs "1", "2" and "3".
            val tip = (index+1).toString()
            tips.add(tip)
        }
        // The adapter returns the same fragment instances from the list on every call instead of
        // creating new ones, and only the current page is resumed.
        val mAdapter: PagerAdapter = object : FragmentStatePagerAdapter(supportFragmentManager
            ,FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tips[position]
            }
        }
        viewPager.adapter = mAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Keeps selectImagePath in step with swipes and tab taps, because TabLayout drives
                // the pager after setupWithViewPager.
                selectImagePath = imageList!![position].sp_url
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The old custom view is cleared before a new one is inflated, so a re-selected
                // tab never keeps a stale view.
                tab.customView = null
                // The layout is inflated with no parent, so the new view gets no layout params
                // from a container before it becomes the tab's view.
                val relative = LayoutInflater.from(mContext)
                    .inflate(R.layout.title_round_text_layout, null) as RelativeLayout
                val textView = relative.findViewById<TextView>(R.id.textView)
                textView.text = tab.text
                tab.customView = relative
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Clearing the custom view returns the tab to its default look, so only the
                // selected tab shows the round style.
                tab.customView = null
            }
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Called after the adapter is set, so the tabs are built from the adapter's page titles.
        tab_layout.setupWithViewPager(viewPager)
    }


}
