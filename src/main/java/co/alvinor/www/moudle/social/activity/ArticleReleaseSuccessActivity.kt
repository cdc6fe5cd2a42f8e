/*
 * Shows the share options for a released article. It reads the article id, title, JSON content and
 * image path from the launching intent, replacing missing or empty values with fixed defaults. It
 * then builds a share link from the id and attaches one click listener per button. The WeChat and
 * QQ buttons check that their app is installed first, the Weibo button shares only the link, and
 * the link button copies it to the clipboard.
 */
package co.alvinor.www.moudle.social.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.share.MyQQShare
import co.alvinor.www.moudle.share.MySinaShare
import co.alvinor.www.moudle.social.date.ReleaseArticleBean
import co.alvinor.www.share.MyIUiListener
import co.alvinor.www.share.MyWxShare
import co.alvinor.www.utils.ToastUtils
import com.syvara.core.utils.JsonUtils

class ArticleReleaseSuccessActivity : SkinBaseActivity() {

    /**
     * Article id from the intent, appended unchanged to the share link on each button.
     */
    private var id: String? = null
    private var mTitle:String? = null
    private var mReleaseArticleBean: List<ReleaseArticleBean>? = null
    private var mPicturePath: String? = null

    override fun initView(savedInstanceState: Bundle?) {
        id = intent.getStringExtra("id")
        // A missing extra gives null rather than an exception, so the empty check below is what
        // applies the default title.
        mTitle = try {
            intent.getStringExtra("title")
        } catch (e: Exception) {
            "文章分享"
        }
        val title = if (mTitle == null || mTitle!!.isEmpty()){
            "文章分享"
        }else{
            mTitle
        }
        // The default body text stays unless the first parsed bean has content.
        var content = "示例运动文章分享"
        // Parses the content extra as a JSON list of beans; any parse failure yields an empty
        // list, so the size check below is skipped.
        mReleaseArticleBean = try {
            JsonUtils.getObjectList(
                intent.getStringExtra("content"),
                ReleaseArticleBean::class.java
            )
        }catch (e: java.lang.Exception){
            listOf()
        }
        // Only the first bean is read; a null content throws on the non-null assertion, the empty
        // catch swallows it, and the default text remains.
        try {
            if (mReleaseArticleBean!!.size > 0){
                content = mReleaseArticleBean!![0].content!!
            }
        }catch (e: java.lang.Exception){ }

        mPicturePath = try {
            intent.getStringExtra("img")
        }catch (e: java.lang.Exception){
            "https://img.example/2020-11-10/11/53/jNdYPX3daN.jpg"
        }
        // A null or empty image path falls back to the fixed image URL, so the share calls always
        // get a non-empty path.
        val path = if (mPicturePath == null || mPicturePath!!.isEmpty()){
            "https://img.example/2020-11-10/11/53/jNdYPX3daN.jpg"
        }else{
            mPicturePath
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        val shareQQ = MyQQShare(this)
        val shareWX = MyWxShare(this)
        val shareWB = MySinaShare(this)

        // The one link shared by every button, for example id 42 gives the base URL ending in
        // id=42.
        val url = "https://sport.example/#/society?id="+id

        // The two WeChat buttons make the same call and differ only in the final flag, false here
        // and true for the circle button.
        findViewById<LinearLayout>(R.id.ll_wechat).setOnClickListener {
            if (shareWX.isWXAppInstalled()){
                shareWX.shareUrl(title!!,content,url,path!!,false)
            }else{
                ToastUtils.showToast("请先安装微信")
            }
        }
        findViewById<LinearLayout>(R.id.ll_circle_friends).setOnClickListener {
            if (shareWX.isWXAppInstalled()){
                shareWX.shareUrl(title!!,content,url,path!!,true)
            }else{
                ToastUtils.showToast("请先安装微信")
            }
        }
        // The two QQ buttons also differ only in the boolean argument, true here and false for the
        // other button, and each call gets a new listener.
        findViewById<LinearLayout>(R.id.ll_qq).setOnClickListener {
            if (shareQQ.isQQAppInstalled()){
                shareQQ.shareUrlToQQ(title!!,content,url,path!!,true,MyIUiListener())
            }else{
                ToastUtils.showToast("请先安装QQ")
            }
        }
        findViewById<LinearLayout>(R.id.ll_kongjian).setOnClickListener {
            if (shareQQ.isQQAppInstalled()){
                shareQQ.shareUrlToQQ(title!!,content,url,path!!,false,MyIUiListener())
            }else{
                ToastUtils.showToast("请先安装QQ")
            }
        }
        // Unlike the other buttons there is no installed check here, and only the link plus a
        // fixed text are passed, with no title, body or image.
        findViewById<LinearLayout>(R.id.ll_wb).setOnClickListener {
            shareWB.shareText(url,"示例运动")
        }
        findViewById<LinearLayout>(R.id.ll_lianjie).setOnClickListener {
            // Puts the share link on the system clipboard as plain text and confirms with a toast.
            val clipboard =  getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", url)
            assert(clipboard != null)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showToast("链接已复制到粘贴板")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article_release_success
    }

}
