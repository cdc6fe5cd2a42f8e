/*
 * Shows the signed-in user's cached profile, lets the user edit it through dialogs, and saves the
 * changes to the server. initView fills the views from the UserCacheInfo in SharedInfo and wires
 * the row click listeners; each dialog callback writes its pick back into a text view or into the
 * region fields. Save runs submit, which turns the view text into typed values and calls
 * postUserEdit with userEditResult. When that returns code 200, the observer copies the views into
 * the cache, posts an RxBus event and finishes. A new avatar goes through the photo popup, then
 * UCrop, then onActivityResult, then addImg, which uploads the file and replaces imgUrl.
 */
package co.alvinor.www.moudle.user.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.date.QiNiuTokenVO
import co.alvinor.www.extension.onTextChanged
import co.alvinor.www.extension.textTrim
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.Address2CallBackInterface
import co.alvinor.www.moudle.interfaces.BannerCallBackInterface
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface
import co.alvinor.www.moudle.interfaces.WheelCallBackInterface
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.utils.BitmapUtils
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.widget.SelectPhotoOnlyPop
import com.bumptech.glide.Glide
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.photo.photopicker.OnPhotoPickListener
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.activity_my_profile.*
import java.io.File

class MyProfileActivity : SkinBaseActivity() {
    /**
     * The dialogs return an index into this list, so its order fixes the mapping: index 0 is shown
     * and saved as gender "1", index 1 as "2".
     */
    val strings = arrayListOf<String>("男", "女")
    /**
     * Starts as the cached portrait URL and is replaced only after an upload succeeds; submit
     * sends it and the success observer caches it.
     */
    var imgUrl : String? = null
    /**
     * Region ids are set only by the address dialog, so they stay null unless the user picks an
     * address on this screen.
     */
    private var aId: String? = null
    private var pId: String? = null
    private var cId: String? = null
    /**
     * Like the ids, these names are set only by the address dialog. The same-named locals in
     * initView shadow them, so the cached names never reach these fields.
     */
    var provinceName: String? = null
    var cityName: String? = null
    var areaName: String? = null
    /**
     * Set in cropImg and read in onActivityResult when UCrop returns, so it must hold the latest
     * crop target between those two calls.
     */
    private var outputUri: Uri? = null
    private var photoPop: SelectPhotoOnlyPop? = null
    /**
     * Region data read from SharedInfo under "cityJson" and handed to the address dialog.
     */
    private var addressJson : String? = null

    /**
     * Lazy, so it is read once, on first use in initView; the success observer reads a fresh copy
     * instead.
     */
    private val userCacheInfo : UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    private val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(UserViewModel::class.java)
    }

    /**
     * One LiveData is passed to every postUserEdit call and observed once in subscribeUI.
     */
    private val userEditResult by lazy {
        MutableLiveData<BaseResponse<Any>>()
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // Loaded before the listeners are wired, so the address row already has data when tapped.
        addressJson = SharedInfo.getInstance().getValue("cityJson", "")

        initListener()

        imgUrl = userCacheInfo.portraitUri

        Glide.with(this).load(imgUrl).into(img_head)

        tv_nickname.text = userCacheInfo.name

        // Maps stored gender codes to labels, e.g. "2" shows the second label; any other value
        // leaves the field blank.
        tv_gender.text = when (userCacheInfo.gender) {
            "1" -> {
                "男"
            }
            "2" -> {
                "女"
            }
            else -> {
                ""
            }

        }

        // Gender can be picked only while it is blank; once set, the row's click does nothing and
        // its arrow is hidden.
        if (tv_gender.text.isEmpty()) {
            img_gender.visibility = View.VISIBLE
            ll_gender.setOnClickListener {
                DialogUtil.showDistance(this, strings, object : BannerCallBackInterface {
                    override fun itemClick(position: Int) {
                        tv_gender.text = strings[position]
                    }

                })
            }
        } else {
            ll_gender.setOnClickListener { }
            img_gender.visibility = View.INVISIBLE
        }

        tv_birthday.text = userCacheInfo.birthday

        val height = userCacheInfo.height

        // A stored "0" counts as unset, like null or empty: "175" is shown, "0" shows blank.
        if (height==null || height.isEmpty()){
            tv_height.text = ""
        }else{
            if (height != "0"){
                tv_height.text = height
            }else{
                tv_height.text = ""
            }
        }


        val weight= userCacheInfo.weight

        if (weight==null || weight.isEmpty()){
            tv_weight.text = ""
        }else{
            if (weight != "0"){
                tv_weight.text = weight
            }else{
                tv_weight.text = ""
            }
        }

        val provinceName = userCacheInfo.provinceName
        val cityName = userCacheInfo.cityName
        val areaName = userCacheInfo.areaName

        // The address is shown only when all three names are non-empty, joined with dashes, e.g.
        // "P-C-A".
        if (provinceName==null || cityName==null || areaName==null || provinceName.isEmpty() || cityName.isEmpty() || areaName.isEmpty() ){
            tv_address.text = ""
        }else{
            tv_address.text = "$provinceName-$cityName-$areaName"
       }

        edt_introduction.setText(userCacheInfo.introduction)

        subscribeUI()
    }

    private fun subscribeUI() {
        // The loading dialog is hidden on every emission, but only a non-null response with code
        // 200 updates the cache and closes the screen.
        userEditResult.observe(this, Observer {
            hideLoading()
            it ?: return@Observer
            if (it.code != 200) return@Observer

            val sharedInfo = SharedInfo.getInstance()
            // Re-read from SharedInfo so the update starts from what is stored now, not from the
            // copy loaded when the screen opened.
            val userCacheInfo = sharedInfo.getEntity(UserCacheInfo::class.java)

            var gender : String? = null

            // Reverse of the mapping in initView; a blank label is cached as "0".
            gender = if (tv_gender.textTrim() == "男"){
                "1"
            }else if (tv_gender.textTrim() == "女"){
                "2"
            }else{
                "0"
            }
            userCacheInfo.name = tv_nickname.textTrim()
            userCacheInfo.gender = gender
            userCacheInfo.birthday = tv_birthday.textTrim()
            userCacheInfo.address = tv_address.textTrim()

            // Region names are overwritten only when the address dialog set all three fields this
            // session; otherwise the cached names stay.
            if (provinceName != null && cityName != null && areaName != null){
                userCacheInfo.provinceName = provinceName!!
                userCacheInfo.cityName = cityName!!
                userCacheInfo.areaName = areaName!!
            }
            userCacheInfo.height = tv_height.textTrim()
            userCacheInfo.weight = tv_weight.textTrim()

            if (edt_introduction.textTrim() != ""){
                if (edt_introduction.textTrim() != null){
                    userCacheInfo.introduction = edt_introduction.textTrim()
                }else{
                    userCacheInfo.introduction = ""
                }
            }else{
                userCacheInfo.introduction = ""
            }
            userCacheInfo.portraitUri = imgUrl
            // Persisted before the event is posted and the activity finishes, so anything reacting
            // to the event reads the new cache.
            sharedInfo.saveEntity(userCacheInfo)

            RxBus.getDefault().post(Event("profile",9))

            if (tv_gender.text.isEmpty()) {
                img_gender.visibility = View.INVISIBLE
                ll_gender.setOnClickListener {
                    DialogUtil.showDistance(this, strings, object : BannerCallBackInterface {
                        override fun itemClick(position: Int) {
                            tv_gender.text = strings[position]
                        }
                    })
                }
            } else {
                ll_gender.setOnClickListener { }
                img_gender.visibility = View.VISIBLE
            }
            // The screen closes only after a successful save; on failure it stays open with the
            // user's edits.
            finish()
        })
    }

    private fun submit(){
        // Hidden by the userEditResult observer when the response arrives.
        showLoading("提交中...")

        // An unchosen gender is sent as null, while the cache stores "0" for the same case.
        val gender : Int? = if (tv_gender.textTrim() == "男"){
            1
        }else if (tv_gender.textTrim() == "女"){
            2
        }else{
            null
        }

        // Blank or non-numeric text becomes null instead of throwing: "" gives null, "70" gives
        // 70.
        val weight = try {
            tv_weight.textTrim().toInt()
        }catch (e: Exception){
            null
        }

        val height = try {
            tv_height.textTrim().toInt()
        }catch (e: Exception){
            null
        }

        // The region ids and names are non-null only if the address dialog was used during this
        // session.
        userViewModel.postUserEdit(imgUrl, tv_nickname.textTrim(), gender, weight, height, tv_birthday.textTrim(),
            edt_introduction.textTrim(), pId, cId, aId, provinceName, cityName, areaName, userEditResult)
    }

    private fun initListener() {
        edt_introduction.onTextChanged {
            if (it.isEmpty()) {
                // The counter shows the current length over 16, e.g. five characters show "5/16";
                // the text itself is not cut here.
                tv_num_words.text = "0/16"
            }else{
                tv_num_words.text = it.length.toString()+"/16"
            }

        }

        btnSave.setOnClickListener {
            submit()
        }

        ll_user_head.setOnClickListener {
            // Asks the popup for at most one photo.
            showSelPicPop(1)
        }

        ll_nickname.setOnClickListener {
            DialogUtil.showInputText(this, object : WheelCallBackInterface {
                override fun getSelected(value: String) {
                    tv_nickname.text =value
                }

            })
        }

        ll_birthday.setOnClickListener {
            DialogUtil.showSelectBirthday(this, tv_birthday.textTrim(), object : WheelCallBackInterface {
                override fun getSelected(value: String) {
                    tv_birthday.text = value
                }
            })
        }

        ll_address.setOnClickListener {
            showAdressDialog(addressJson)
        }

        ll_height.setOnClickListener {
            DialogUtil.showInputHeight(this, object : WheelCallBackInterface{
                override fun getSelected(value: String) {
                    // Clamps the height to 50..250: "30" becomes "50", "300" becomes "250". The
                    // value must parse as an integer.
                    if (value.toInt()<50){
                        tv_height.text = "50"
                    }else if (value.toInt()>250){
                        tv_height.text = "250"

                    }else{
                        tv_height.text = value
                    }
                }
            })
        }

        ll_weight.setOnClickListener {
            DialogUtil.showInputWeight(this, object : WheelCallBackInterface{
                override fun getSelected(value: String) {
                    tv_weight.text = value

                    // Clamps the weight to 10..250, e.g. "5" becomes "10".
                    if (value.toInt()<10){
                        tv_weight.text = "10"
                    }else if (value.toInt()>250){
                        tv_weight.text = "250"
                    }else {
                        tv_weight.text = value
                    }
                }

            })
        }
    }

    private fun showAdressDialog(address: String?) {
        DialogUtil.showAddress2(this, address, object : Address2CallBackInterface{
            override fun getAddress(
                province: String?,
                city: String?,
                area: String?,
                pId: String?,
                cId: String?,
                aId: String?
            ) {
                // Names and ids are stored together, so submit sends a matching set.
                tv_address.text = "$province-$city-$area"
                provinceName = province
                cityName = city
                areaName = area
                this@MyProfileActivity.pId = pId
                this@MyProfileActivity.cId = cId
                this@MyProfileActivity.aId = aId
            }
        })
    }

    /**
     * 选择图片回调，逐张裁剪
     */
    private inner class MyPhotoPickListener : OnPhotoPickListener {
        /**
         * Each picked path starts its own crop; each crop overwrites outputUri, so only the latest
         * target is read back.
         */
        override fun onPhotoPick(isCancel: Boolean, photos: MutableList<String>?) {
            if (!isCancel && !photos.isNullOrEmpty()) {
                for (imgUrl in photos) {
                    cropImg(imgUrl)
                }
            }
        }

        override fun onPhotoCapture(capturePath: String?) {
        }
    }

    /**
     * 显示选择图片弹窗
     */
    private fun showSelPicPop(total: Int) {
        // The popup is created on first use and reused afterwards.
        if (null == photoPop) {
            photoPop = SelectPhotoOnlyPop(this, MyPhotoPickListener())
        }
        photoPop!!.setTotalPhoto(total)
        photoPop!!.showAtLocation(ll_user_head)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1201 returns a file path in the "image_path" extra. The crop result is read from
        // outputUri rather than from the intent.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1201 -> {
                    //相册返回
                    if (null != data) {
                        val imgUrl = data.getStringExtra("image_path")!!
                        cropImg(imgUrl)
                    }
                }
                UCrop.REQUEST_CROP -> {
                    //图片剪切返回
                    addImg(outputUri!!.path!!)
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            //图片剪切失败
            Toast.makeText(this, "图片裁剪失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 图片裁剪
     *
     * @param imgUrl
     */
    private fun cropImg(imgUrl: String) {
        val intputUri = BitmapUtils.getImageContentUri(this, File(imgUrl))
        // The timestamp gives each crop a new file in cacheDir, so earlier crops are not
        // overwritten.
        outputUri = Uri.fromFile(File(this.cacheDir, "lmjbArticleBg" + System.currentTimeMillis() + ".jpg"))
        // Crops to a square no larger than 300 by 300 pixels.
        UCrop.of(intputUri, outputUri!!)
            .withAspectRatio(50f, 50f)
            .withMaxResultSize(300, 300)
            .start(this)
    }

    /**
     * 七牛上传图片
     * @param imgUrl
     */
    private fun addImg(imgUrl : String) {
        // Two steps: fetch an upload token through this observer, then upload the file with that
        // token.
        val tokenObserver = MutableLiveData<BaseResponse<QiNiuTokenVO>>()
        tokenObserver.observe(this, Observer { qiNiuTokenVOBaseResponse ->
            hideLoading()
            // Needs both a response and its data; otherwise a server-error toast is shown and
            // nothing is uploaded.
            if (qiNiuTokenVOBaseResponse != null && qiNiuTokenVOBaseResponse.data != null) {
                showLoading("请稍等...")
                commonViewModel.quNiuFileUpLoad(imgUrl,qiNiuTokenVOBaseResponse.data!!.token!!, object :
                    UpFileCallBackInterface {
                    override fun success(fileUrl: String?) {
                        hideLoading()
                        // Only the local imgUrl changes here; the server profile gets the new URL
                        // when the user saves.
                        this@MyProfileActivity.imgUrl = fileUrl

                        Glide.with(this@MyProfileActivity).load(this@MyProfileActivity.imgUrl).into(img_head)
                    }

                    override fun failure() {
                        hideLoading()
                        Toast.makeText(this@MyProfileActivity,"图片上传失败",Toast.LENGTH_SHORT).show()

                    }
                })
            } else {
                Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show()
            }
        })
        // Shown before the token request; the observer hides it, then shows it again for the
        // upload.
        showLoading("请稍等...")
        commonViewModel.qiNiuToken(tokenObserver)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_profile
    }

    override fun setAdjustResize(): Boolean {
        return true
    }
}
