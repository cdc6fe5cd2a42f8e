/*
 * Collects a nickname, introduction, portrait and area for the current user and submits them as a
 * profile edit. The portrait goes from pick to crop to upload: the photo pop-up hands each path to
 * cropImg, UCrop reports back through onActivityResult, and addImg first fetches an upload token
 * and then uploads, keeping the returned URL in imgUrl. Saving posts the form through
 * UserViewModel into userEditResult, whose observer writes the accepted values into the cached
 * UserCacheInfo. Leaving by the back arrow or the back key logs the user out.
 */
package co.alvinor.www.moudle.user.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import co.alvinor.www.R
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.utils.BitmapUtils
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.moudle.interfaces.AddressCallBackInterface
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.utils.LoginUtil
import co.alvinor.www.widget.SelectPhotoOnlyPop
import co.alvinor.www.widget.view.EditTextCloseWrapper

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.photo.photopicker.OnPhotoPickListener
import com.yalantis.ucrop.UCrop

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

/**
 *
 * 功能描述：设置昵称
 */
class PerfectUserDetailActivity : SkinBaseActivity() {

    /**
     * Destination file of the current crop, set by cropImg before UCrop starts and read back when
     * the crop result arrives.
     */
    private var outputUri: Uri? = null
    private var photoPop: SelectPhotoOnlyPop? = null
    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }
    /**
     * Portrait URL sent with the edit, starting as the cached portrait and replaced by each
     * successful upload; the Next button stays disabled while it is null or empty.
     */
    var imgUrl:String?=null
    /**
     * Last area picked in the address dialog, null until a pick, and passed to postUserEdit as it
     * is.
     */
    private var province: String? = null
    private var city: String? = null
    private var area: String? = null
    private val userEditResult: MutableLiveData<BaseResponse<Any>> by lazy {
        MutableLiveData<BaseResponse<Any>>()
    }
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView(savedInstanceState: Bundle?) {

        val options = RequestOptions().apply {
            error(R.drawable.seal_app_logo)
            placeholder(R.drawable.seal_app_logo)

        }

        // The back arrow logs the user out before closing, matching the back key in onKeyDown.
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            LoginUtil.loginOut()
            finish()
        }
        val info = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)

        if(info.name!=null&& !TextUtils.isEmpty(info.name)){
            findViewById<EditTextCloseWrapper>(R.id.etNickname).editText.setText(info.name)
        }

        if(info.portraitUri!=null&& !TextUtils.isEmpty(info.portraitUri)){
            Glide.with(this).load(info.portraitUri).apply(options).into(findViewById<CircleImageView>(R.id.img_head))

            imgUrl=info.portraitUri

        }

        findViewById<CircleImageView>(R.id.img_head).setOnClickListener {
            showSelPicPop(1)

        }


        findViewById<LinearLayout>(R.id.ll_area).setOnClickListener {


            DialogUtil.showAddress(this,object :AddressCallBackInterface{
                override fun getAddress(province: String?, city: String?, area: String?) {

                    val t= findViewById<TextView>(R.id.tv_address)
                    t.text=province+city+area
                    this@PerfectUserDetailActivity.province = province
                    this@PerfectUserDetailActivity.city = city
                    this@PerfectUserDetailActivity.area = area
                }

            })
        }
        // The Next button is rechecked on every nickname edit.
        findViewById<EditTextCloseWrapper>(R.id.etNickname).editText.onTextChanged {
            resetBtnState()
        }

        findViewById<Button>(R.id.btnNext).setOnClickListener {


            save()
        }

        initViewModel()

    }

    private fun save() {
        showLoading("提交中...")

        // Arguments are positional, and only portrait, nickname, introduction and area are filled
        // here while the rest are passed as null; the reply arrives in userEditResult.
        userViewModel.postUserEdit(
            imgUrl, findViewById<EditTextCloseWrapper>(R.id.etNickname).getText(), null, null,
            null, null, findViewById<EditTextCloseWrapper>(R.id.etIntroduction).getText(),
            null,null,null,province,city,area, userEditResult
        )
    }



    private fun initViewModel() {

        userEditResult.observe(this, Observer {
            hideLoading()
            // A null response only clears the loader, and any code other than 200 also leaves the
            // screen open with no message.
            if (it == null) return@Observer
            if (it.code == 200) {

                // The cached user is read again and only name, introduction and portrait are
                // overwritten, so other cached fields keep their values before the profile event
                // is posted and the screen closes.
                val info = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
                info.name = findViewById<EditTextCloseWrapper>(R.id.etNickname).getText()
                info.introduction = findViewById<EditTextCloseWrapper>(R.id.etIntroduction).getText()
                info.portraitUri = imgUrl
                SharedInfo.getInstance().saveEntity(info)

                RxBus.getDefault().post(Event("profile", 9))
                finish()
            }
        })

    }

    /**
     * Next is enabled only with a non-empty nickname and a non-empty imgUrl; for example, nickname
     * Amy with imgUrl null gives disabled, and the same nickname after an upload gives enabled.
     */
    fun resetBtnState() {
        val btnNext = findViewById<Button>(R.id.btnNext)
        btnNext.isEnabled = !(TextUtils.isEmpty(findViewById<EditTextCloseWrapper>(R.id.etNickname).editText.text) ||  imgUrl==null
                ||
                (imgUrl!=null &&imgUrl!!.length<=0))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key logs out and finishes like the back arrow and returns false, while other
        // keys fall through to the default handling.
        var result: Boolean
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoginUtil.loginOut()
            finish()
            result = false
        } else {
            result = super.onKeyDown(keyCode, event)
        }
        return result
    }

    private fun showSelPicPop(totalPhoto: Int) {
        // The pop-up is built once and reused, and the photo total is set again on each show.
        if (photoPop == null) {
            photoPop =
                SelectPhotoOnlyPop(this, MyPhotoPickListener())
        }
        photoPop?.setTotalPhoto(totalPhoto)
        if (photoPop != null) photoPop!!.showAtLocation(findViewById<CircleImageView>(R.id.img_head))
    }

    private inner class MyPhotoPickListener : OnPhotoPickListener {
        override fun onPhotoCapture(path: String) {

        }

        override fun onPhotoPick(isCancel: Boolean, photos: MutableList<String>) {
            if (isCancel) return
            if (photos.isEmpty()) return
            photos.forEach {
                cropImg(it)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The crop branch reads outputUri, so cropImg must have run first in this instance;
        // request code 1201 instead supplies a raw path in the image_path extra, which is cropped
        // first.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                UCrop.REQUEST_CROP->{

                    addImg(outputUri!!.path!!)


                }
                1201 -> {

                    if (data == null) return
                    val path = data.getStringExtra("image_path")
                    cropImg(path)
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // Only UCrop's error code shows a message, and any other non-OK result is ignored.
            Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun cropImg(path: String) {
        val addImg = BitmapUtils.getImageContentUri(this, File(path))
        // A timestamped name in cacheDir gives each crop its own file; the 50:50 ratio is square,
        // so the 300 by 300 limit keeps, for example, a 1200 by 1200 crop at 300 by 300.
        outputUri = Uri.fromFile(File(cacheDir, "lmjbArticleBg" + System.currentTimeMillis() + ".jpg"))
        UCrop.of(addImg, outputUri!!)
                .withAspectRatio(50f, 50f)
                .withMaxResultSize(300, 300)
                .start(this)

    }
    /**
     * 图片上传
     * @param picPath String
     */
    private fun addImg(picPath: String) {
        // A fresh LiveData per call carries the token, and its observer starts the file upload
        // only once the token arrives, so the token comes before the upload.
        val quNiuTokenVO: MutableLiveData<BaseResponse<QiNiuTokenVO>> = MutableLiveData()
        quNiuTokenVO.observe(this, Observer {
            hideLoading()
            // A missing response or body stops the chain with a server-error toast and leaves
            // imgUrl unchanged.
            if (it == null || it.data == null) {
                Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show()
                return@Observer
            }
            showLoading("请稍等...")
            commonViewModel.quNiuFileUpLoad(picPath, it.data!!.token!!, object : UpFileCallBackInterface{
                override fun success(resultPic: String?) {
                    hideLoading()

                    imgUrl = resultPic

                    Glide.with(this@PerfectUserDetailActivity).load(imgUrl).into(findViewById<CircleImageView>(R.id.img_head))
                    resetBtnState()

                }

                override fun failure() {
                    hideLoading()
                    Toast.makeText(this@PerfectUserDetailActivity, "图片上传失败", Toast.LENGTH_SHORT).show()

                }


            })
        })
        showLoading("请稍等...")
        commonViewModel.qiNiuToken(quNiuTokenVO)
    }

    override fun getLayoutId(): Int = R.layout.activity_perfect_user_detail
}
