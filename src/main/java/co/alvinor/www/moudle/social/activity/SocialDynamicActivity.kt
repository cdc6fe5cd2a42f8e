/*
 * Shows one social post's detail screen and lets the user like, collect, comment on, report and
 * share it. initView reads the post id, category and list position from the intent, builds the
 * adapter over mDataList, attaches observers and RxBus subscriptions, then calls loadDate.
 * loadDate refills mDataList with a head item and a body item that share one DynamicDetailVO, and
 * sets the bottom bar icons from it. The like, collect and comment handlers send requests through
 * SocialViewModel and update the bar from the results, while the reply target for a comment
 * arrives through RxBus as contId and contName. Sharing needs shareBaseUrl, fetched at start from
 * RunViewModel, plus a picture, title and text that RxBus events may replace.
 */
package co.alvinor.www.moudle.social.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.ShareBackInterface
import co.alvinor.www.moudle.running.RunViewModel
import co.alvinor.www.moudle.running.RunViewModelFactory
import co.alvinor.www.moudle.share.data.DynamicPicturePathBean
import co.alvinor.www.moudle.social.SocialViewModel
import co.alvinor.www.moudle.social.SocialViewModelFactory
import co.alvinor.www.moudle.social.date.CommentBean
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.utils.ActivityCollector
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.WindowSoftModeAdjustResizeExecutor
import co.alvinor.www.moudle.views.social.date.SocialDynamicMultipleItem
import co.alvinor.www.moudle.views.social.dynamic.DynamicMultiTypeAdapter
import co.alvinor.www.ui.view.DynamicMorePopWindow
import co.alvinor.www.utils.SoftKeyBoardListener

import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.utils.GLog

import kotlinx.android.synthetic.main.activity_social_dynamic.*

import org.jetbrains.anko.startActivity

/**
 * Receives the three more-menu items: onOneClick opens the share dialog, onTwoClick sends the
 * collect request and onThreeClick opens the report screen.
 */
class SocialDynamicActivity : SkinBaseActivity(), DynamicMorePopWindow.OnPopWindowItemClickListener {



    /**
     * Post id from the "id" extra, used in every detail, like, collect, comment, report and share
     * call.
     */
    lateinit var dyId : String
    private var mAdapter: DynamicMultiTypeAdapter? = null
    /**
     * Same list instance the adapter was given, so clearing and refilling it and then calling
     * notifyDataSetChanged redraws the page. Index 0 is the head item, which showLikeModel reads
     * for the like state.
     */
    private val mDataList= arrayListOf<SocialDynamicMultipleItem>()

    private val morePopWindow: DynamicMorePopWindow by lazy { DynamicMorePopWindow(this, this) }

    private val socialViewModel: SocialViewModel by lazy { ViewModelProvider(this, SocialViewModelFactory())[SocialViewModel::class.java] }
    private val runViewModel: RunViewModel by lazy { ViewModelProvider(this, RunViewModelFactory())[RunViewModel::class.java] }

    /**
     * Reply target for the next comment, where empty means a plain comment. CommentBean events set
     * it and a published comment resets it.
     */
    private var contId = ""
    private var contName = ""
    private var from = ""
    var category = ""
    /**
     * Both positions default to -1 when the extra is absent and are only passed on to the adapter.
     */
    private var positionType = -1
    private var positionItem = -1
    /**
     * Share card defaults, replaced by DynamicPicturePathBean events that carry non-empty values.
     */
    private var picturePath = "https://img.alvinor.co/2020-11-10/11/53/jNdYPX3daN.jpg"
    private var title = "动态分享"
    private var content = "黎明脚步动态分享"
    var shareDialogFlag =false
    /**
     * Mirrors whether the current user has collected the post. It is set from collUserId on each
     * load and flipped after each successful collect request, and it decides which toast and icon
     * follow the next result.
     */
    private var collectionFlag = false

    /**
     * Base address for the share link, filled by the forwardDataResult observer. While it is
     * empty, shareDialogView only re-requests it.
     */
    private var shareBaseUrl =""

    override fun getLayoutId(): Int {
        return R.layout.activity_social_dynamic
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Registered here and removed in onDestroy, so the collector's list follows this screen's
        // lifetime.
        ActivityCollector.addActivity(this)
        ActivityCollector.keepTwoActivity()

        // Each extra is read in its own try block, and the two position extras fall back to -1
        // when missing.
        try {
            dyId = intent.getStringExtra("id")
        }catch (e:Exception){
            finish()
        }

        try {
            category = intent.getStringExtra("category")
        }catch (e:Exception){
            finish()
        }

        try {
            from = intent.getStringExtra("from")
        }catch (e:Exception){
            finish()
        }

        try {
            positionType = intent.getIntExtra("positionType",-1)
        }catch (e:Exception){
            finish()
        }

        try {
            positionItem = intent.getIntExtra("positionItem",-1)
        }catch (e:Exception){
            finish()
        }

        WindowSoftModeAdjustResizeExecutor.assistActivity(this)

        parentRecyclerView.initLayoutManager()

       // Setup order: the adapter needs dyId, from and the positions read above, and the observers
       // and RxBus subscriptions are attached before loadDate sends the first request.
       mAdapter =  DynamicMultiTypeAdapter(from , dyId , positionType , positionItem , this,parentRecyclerView,mDataList)

        parentRecyclerView.adapter =mAdapter

        initViewModel()

        shareViewModel()

        initListener()

        initRxBus()

        loadDate()

        // Swaps the bottom bar. While the keyboard is open, the input row with the send button
        // shows; otherwise the like, collect and share row shows.
        SoftKeyBoardListener.setListener(this,object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
                NoSendCommLayout.visibility = View.GONE
                sendCommLayout.visibility = View.VISIBLE
                ect_input.isClickable = true
            }

            override fun keyBoardHide(height: Int) {
                NoSendCommLayout.visibility = View.VISIBLE
                sendCommLayout.visibility = View.GONE
                ect_input.isClickable = false
            }
        })


    }

    private fun loadDate() {

        // A fresh LiveData is created and observed for this activity's lifecycle on every call, so
        // each reload, including the one after a comment, gets its own observer.
        val dynamicLiveData = MutableLiveData<BaseResponse<DynamicDetailVO>>()
        dynamicLiveData.observe(this, androidx.lifecycle.Observer { response ->
            hideLoading()
            // The let block ends in a when used as a statement, so it yields Unit and the elvis
            // branch below runs only when the response or its data is null. A non-200 code with
            // data present only hides the loading.
            response?.data?.let {
                when (response.code) {
                    200 -> {
                        mDataList.clear()

                        // Both items point to the same DynamicDetailVO, so the isPra value set
                        // below is what showLikeModel later reads through mDataList[0].
                        val headVO = SocialDynamicMultipleItem(SocialDynamicMultipleItem.SERVICE_HEAD)
                        headVO.dynamicDetailVO = it
                        mDataList.add(headVO)

                        val commentsTxtVO = SocialDynamicMultipleItem(SocialDynamicMultipleItem.SERVICE_BODY)
                        commentsTxtVO.dynamicDetailVO = it
                        mDataList.add(commentsTxtVO)
                        mAdapter!!.notifyDataSetChanged()


                        //判断是否点过赞
                        if (response.data!!.praiseUserId != null && response.data!!.praiseUserId !=""){
                            likeView!!.setImageResource(R.drawable.bottom_like_selecte)
                            it.isPra = true
                        }else {
                            likeView!!.setImageResource(R.drawable.bottom_like_unselecte)
                            it.isPra = false
                        }

                        // A null or zero count shows the "点赞" label instead of a number, and
                        // showLikeModel treats that label as zero.
                        if (response.data!!.dynPraiseNum == null || response.data!!.dynPraiseNum == 0){
                            likeNum!!.text = "点赞"
                        }else{
                            likeNum!!.text = response.data!!.dynPraiseNum.toString()
                        }

                        //判断收藏
                        if (response.data!!.collUserId != null && response.data!!.collUserId !=""){
                            collectionView!!.setImageResource(R.drawable.bottom_collection_selecte)
                            collectionFlag = true
                        }else {
                            collectionView!!.setImageResource(R.drawable.bottom_collection_unselecte)
                            collectionFlag = false
                        }

                        // Keeps the more-menu's collect text in step with collectionFlag.
                        morePopWindow.updataCollectionTxt(collectionFlag)

                    }

                }

            }?:let{
                Toast.makeText(this,"该动态已被删除",Toast.LENGTH_SHORT).show()
            }

        })
        showLoading("请稍等...")
        // The category picks the detail request: "1" article, "2" image, "3" video, "4" topic. Any
        // other value sends no request.
        when(category){
            "1"->socialViewModel.articleDetail(dyId,dynamicLiveData)
            "2"->socialViewModel.dynamicImageDetail(dyId,dynamicLiveData)
            "3"->socialViewModel.dynamicVideoDetail(dyId,dynamicLiveData)
            "4"->socialViewModel.topicDetail(dyId,dynamicLiveData)
        }

    }

    private fun initViewModel() {

        // After a comment posts, the input row is hidden and the whole post is reloaded so the new
        // comment appears. The reply target is also cleared, so the next comment is top-level
        // again.
        socialViewModel.commentPublishedResult.observe(this, androidx.lifecycle.Observer { response ->
            hideLoading()
            response?.let {

                sendCommLayout.visibility = View.GONE
                NoSendCommLayout.visibility = View.VISIBLE
                loadDate()
                ect_input.text?.clear()
                contId = ""
                contName = ""
                Toast.makeText(this,"评论成功",Toast.LENGTH_SHORT).show()

            }
        })

        // The same collectionDynamic request serves both collecting and uncollecting, so the
        // result is read against collectionFlag as it stood before the request and the flag is
        // then flipped. Example: flag true and code 200 give the cancel toast and the unselected
        // icon, and the flag becomes false.
        socialViewModel.collectionDynamicResult.observe(this, androidx.lifecycle.Observer { response ->

            hideLoading()
            response?.let {

                when (response.code) {
                    200 -> {
                       if(collectionFlag){
                           Toast.makeText(this@SocialDynamicActivity,"取消收藏",Toast.LENGTH_SHORT).show()
                           collectionView!!.setImageResource(R.drawable.bottom_collection_unselecte)
                           collectionFlag = false
                       }else{
                           collectionView!!.setImageResource(R.drawable.bottom_collection_selecte)
                           collectionFlag = true
                           Toast.makeText(this@SocialDynamicActivity,"收藏成功",Toast.LENGTH_SHORT).show()
                       }
                        morePopWindow.updataCollectionTxt(collectionFlag)
                    }
                }

            }
        })

    }

    private fun shareViewModel() {

        // Only a 200 response with data sets shareBaseUrl, and its url field is asserted non-null.
        runViewModel.forwardDataResult.observe(this, androidx.lifecycle.Observer { response ->

            response?.let {

                response.data?.let {
                    when (response.code) {
                        200 -> {
                            GLog.i("LMJB","获取webview接口数据 data ："+response.data)
                            shareBaseUrl=response.data.url!!
                        }
                    }

                }
            }

        })
        // Requested once here, and shareDialogView requests it again while the value is still
        // empty.
        runViewModel.forwardResult("society")
    }


    private fun showLikeModel() {

        // A local LiveData per tap, as in loadDate. On 200 the like state is flipped locally and
        // the count is recomputed from the label instead of reloading the post.
        val likeModel = MutableLiveData<BaseResponse<Any>>()
        likeModel.observe(this, androidx.lifecycle.Observer { response ->
            response?.let {
                when (response.code) {
                    200 -> {
                        // Guards against a tap before the first load has filled mDataList.
                        if (mDataList.isEmpty()) return@Observer
                        mDataList[0].dynamicDetailVO.isPra = !mDataList[0].dynamicDetailVO.isPra!!

                        //点赞本地数据处理
                        var likeNum = 0
                        // The label reads "点赞" when the count is zero, so that text counts as 0.
                        // Example: label "5" with isPra turning true gives 6, and label "1" with
                        // isPra turning false gives 0, shown as "点赞" again.
                        if (this.likeNum!!.text.toString() != "点赞"){
                            likeNum = this.likeNum!!.text.toString().toInt()
                        }

                        if (mDataList[0].dynamicDetailVO.isPra!!){
                            likeView!!.setImageResource(R.drawable.bottom_like_selecte)
                            likeNum += 1
                            this.likeNum!!.text = likeNum.toString()
                        }else {
                            likeView!!.setImageResource(R.drawable.bottom_like_unselecte)
                            likeNum -= 1
                            if (likeNum == 0){
                                this.likeNum!!.text = "点赞"
                            }else{
                                this.likeNum!!.text = likeNum.toString()
                            }
                        }
                    }
                }

            }

        })
        // The category is sent along with the id, so the like goes to the right kind of post.
        socialViewModel!!.socialPraise(dyId, category, likeModel)

    }

    private fun initListener() {


        img_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        img_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showMore()
            }
        })

        // Tapping the placeholder toggles the soft keyboard, and the keyboard listener then swaps
        // in the input row.
        NoSendView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openTocloseSoftInput()
            }
        })

        tv_published.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Input that is empty after trimming is rejected before any loading is shown.
                if (ect_input.textTrim.isEmpty()){
                    Toast.makeText(this@SocialDynamicActivity,"请输入内容",Toast.LENGTH_SHORT).show()
                    return
                }else{
                    showLoading("请稍等...")
                    // Video posts (category "3") use a separate comment call. contId carries the
                    // reply target and is empty for a top-level comment.
                    if(category == "3"){
                        socialViewModel!!.commentVideoPublished(dyId, category,ect_input.textTrim, contId)
                    }else{
                        socialViewModel!!.commentPublished(dyId, category,ect_input.textTrim, contId)
                    }
                }
            }
        })


        likeLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                showLikeModel()

            }
        })

        collectionLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               showLoading("加载中...")
                // Same request as onTwoClick, and its result arrives through
                // collectionDynamicResult.
                socialViewModel.collectionDynamic(dyId,category)
            }
        })


        shareLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                shareDialogView()

            }
        })

    }


    fun openTocloseSoftInput(){
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown; nothing
        // happens while the input method reports inactive.
        val imm = this?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if(imm.isActive){
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    @SuppressLint("CheckResult")
    private fun initRxBus() {
        // A CommentBean that is null or lacks an id or name resets the reply target. Otherwise the
        // target is stored, the hint becomes a reply prompt naming contName, and the keyboard
        // opens on the input.
        subscription(RxBus.getDefault().toObservable(CommentBean::class.java)
            .subscribe { bean ->
                if (bean == null || bean.contId == null || bean.contName == null ) {
                    contId = ""
                    contName = ""
                } else {
                    contId = bean.contId!!
                    contName = bean.contName!!
                }

                // The hint follows contName alone; contId is only sent with the next comment.
                if (contName.isEmpty()) {
                    ect_input.hint = "发表评论~"
                } else {
                    ect_input.hint = "回复:$contName"
                    showInputKeyboard(ect_input)
                }
            })

        // Only non-empty values replace the share picture, title and text, so a partial event
        // keeps the earlier values or the defaults.
        subscription(RxBus.getDefault().toObservable(DynamicPicturePathBean::class.java)
            .subscribe { bean ->
                bean?.let {
                    bean.picturePath?.let {
                        if (it.isNotEmpty()){
                            picturePath = it
                        }
                    }
                    bean.title?.let {
                        if (it.isNotEmpty()){
                            title = it
                        }
                    }
                    bean.content?.let {
                        if (it.isNotEmpty()){
                            content = it
                        }
                    }
                }
            })
    }

    private fun showMore() {
        morePopWindow.showPopupWindow(img_more);
    }

    override fun onThreeClick() {

        // Opens the report screen with the id, regType "2" and category. The share dialog's
        // confirm callback opens the same screen with the same extras.
        startActivity<SocialReportActivity>("id" to dyId ,"regType" to "2","category" to category)

    }

    override fun onTwoClick() {

        showLoading("加载中...")
        socialViewModel.collectionDynamic(dyId,category)

    }

    fun shareDialogView(){
        // Without a base URL, the request is sent again and no dialog appears, so the user must
        // tap share again once the response has arrived.
        if (shareBaseUrl.isEmpty()) { runViewModel.forwardResult("society"); return }

        // The link is the base URL with the id and category added as query parameters. For
        // example, base B, dyId "42" and category "2" give B?id=42&t=2.
        DialogUtil.showShareUrl(this,title,content,shareBaseUrl+"?id="+dyId+"&t="+category, picturePath, object : ShareBackInterface{

            override fun confirm() {

                shareDialogFlag = false

                startActivity<SocialReportActivity>("id" to dyId ,"regType" to "2","category" to category)

            }

            override fun share() {

                shareDialogFlag =false

                val shareBackLiveData = MutableLiveData<BaseResponse<Any>>()
                shareBackLiveData.observe(this@SocialDynamicActivity, androidx.lifecycle.Observer { response ->

                    response?.let {
                        when (response.code) {
                            200 -> {

                                Toast.makeText(this@SocialDynamicActivity,"分享成功",Toast.LENGTH_SHORT).show()

                            }
                        }

                    }
                })

                // Only image ("2") and video ("3") posts report the share back. For other
                // categories no request is made and no toast appears.
                if (category == "2"){
                    commonViewModel.shareImageDynamic(dyId,shareBackLiveData)
                }else if(category == "3"){
                    commonViewModel.shareVideoDynamic(dyId,shareBackLiveData)
                }
            }
        } )
    }

    override fun onOneClick() {
        shareDialogView()
    }

    override fun onDestroy() {
        // Unregisters before the base class tears down, matching addActivity in initView.
        ActivityCollector.removeActivity(this)
        super.onDestroy()
    }


}
