/*
 * Runs a QR scanning screen that feeds codes from the live camera or from a picked gallery image
 * into one handler, which opens a user's details page only for profile links on the app's domain.
 * initView must run first because it inflates the scanner layout, builds the CaptureManager and
 * PhotoUtils, and wires the torch, album, back and own-QR buttons. The lifecycle, permission, key
 * and activity-result overrides forward to those two objects, so they rely on initView having set
 * the lateinit fields. A LiveData observer reacts to friend-request responses by hiding the
 * loading state and closing the screen on success.
 */
package co.alvinor.www.moudle.social.activity

import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface
import co.alvinor.www.moudle.user.UserViewModel
import co.alvinor.www.moudle.user.UserViewModelFactory
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.activity.UserQrCodeActivity
import co.alvinor.www.moudle.utils.PermissionsUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.net.SealTalkUrl
import co.alvinor.www.utils.NetworkUtils
import co.alvinor.www.utils.PhotoUtils
import co.alvinor.www.utils.ToastUtils
import co.alvinor.www.utils.qrcode.QRCodeUtils
import co.alvinor.www.utils.qrcode.barcodescanner.BarcodeResult
import co.alvinor.www.utils.qrcode.barcodescanner.CaptureManager
import co.alvinor.www.utils.qrcode.barcodescanner.DecoratedBarcodeView
import com.syvara.core.app.bus.RxBus
import com.syvara.core.app.bus.event.Event
import com.syvara.core.app.net.base.BaseResponse
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import android.content.Intent

class SocialScanActivity: SkinBaseActivity(){

    private lateinit var capture: CaptureManager
    private lateinit var barcodeScannerView: DecoratedBarcodeView
    /**
     * Mirrors the torch state as last reported by the scanner's TorchListener, not as requested;
     * switchCameraLight reads it to decide which way to toggle.
     */
    private var isCameraLightOn = false
    private val userViewModel by lazy {
        ViewModelProvider(this, UserViewModelFactory()).get(
            UserViewModel::class.java
        )
    }
    private lateinit var photoUtils: PhotoUtils
    /**
     * Resolved on first access, which happens when the own-QR button is tapped, so the cache is
     * not read during screen setup.
     */
    private val userCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(
            UserCacheInfo::class.java)
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_social_scan
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Replaces the content view with the scanner layout; the findViewById calls below look up
        // views in that layout.
        barcodeScannerView = initializeContent()
        findViewById<TextView>(R.id.zxing_qr_code).setOnClickListener {
            startActivity<UserQrCodeActivity>("userId" to userCacheInfo.id)
        }
        val photoUtilsListener =
            object : PhotoUtils.OnPhotoResultListener {
                override fun onPhotoResult(uri: Uri) {
                    // Decodes the chosen image from its file path and passes the text to the same
                    // handler the live camera uses, so a decode that yields an empty string ends
                    // in the not-recognized toast.
                    val result = QRCodeUtils.analyzeImage(uri.path)
                    handleQrCode(result)
                }

                override fun onPhotoCancel() {}
            }
        photoUtils = PhotoUtils(photoUtilsListener)
        capture = CaptureManager(this, barcodeScannerView)
        // Lets the manager read its settings from the launching intent and restore any state saved
        // by onSaveInstanceState below.
        capture.initializeFromIntent(intent, savedInstanceState)
        capture.setOnCaptureResultListener(object :
            CaptureManager.OnCaptureResultListener {
            override fun onCaptureResult(result: BarcodeResult) {
                handleQrCode(result.toString())
            }
        })
        // The view finder is told the network is down when it is unavailable; with no network,
        // decoding is stopped instead of started.
        barcodeScannerView.viewFinder.networkChange(!NetworkUtils.isNetWorkAvailable(this))
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            capture.stopDecode()
        } else {
            capture.decode()
        }
        barcodeScannerView.setTorchListener(object :
            DecoratedBarcodeView.TorchListener {
            override fun onTorchOn() {
                findViewById<TextView>(R.id.zxing_open_light)
                    .setText(R.string.zxing_close_light)
                isCameraLightOn = true
            }

            override fun onTorchOff() {
                findViewById<TextView>(R.id.zxing_open_light)
                    .setText(R.string.zxing_open_light)
                isCameraLightOn = false
            }
        })
        findViewById<TextView>(R.id.zxing_open_light).setOnClickListener {
            switchCameraLight()
        }
        findViewById<TextView>(R.id.zxing_select_pic).setOnClickListener {
            PermissionsUtil.initStoragePermissions(this, object :
                StorageCallbackInterface {
                override fun allow(result: Boolean) {
                    if (result) {
                        scanFromAlbum()
                    }
                }
            })
        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        // Any response hides the loading indicator; null is ignored, and only code 200 shows the
        // sent message, posts a profile event with value 9 and closes the screen.
        addFriendResult.observe(this, Observer {
            hideLoading()
            if (it == null) return@Observer
            if (it.code == 200) {
                toast("好友请求已发送")
                RxBus.getDefault().post(Event("profile", 9))
                finish()
            }
        })
    }

    // Only QR codes pointing to a user profile on our domain are accepted
    private fun handleQrCode(result: String) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showToast(R.string.zxing_qr_can_not_recognized)
        } else if (result.contains("${SealTalkUrl.DOMAIN}/qrCode?userId=")) {
            val uri = Uri.parse(result)
            val userId = uri.getQueryParameter("userId")
            startActivity<UserDetailsActivity>("userId" to userId)
        } else {
            ToastUtils.showToast(R.string.zxing_qr_can_not_recognized)
        }
    }

    fun scanFromAlbum() {
        // The picked image comes back through onActivityResult, which forwards to photoUtils and
        // ends in onPhotoResult.
        photoUtils.selectPicture(this)
    }

    private val addFriendResult = MutableLiveData<BaseResponse<Any>>()

    protected fun initializeContent(): DecoratedBarcodeView {
        setContentView(R.layout.zxing_capture)
        return findViewById<View>(R.id.zxing_barcode_scanner) as DecoratedBarcodeView
    }

    /**
     * Only issues the request; the label text and isCameraLightOn change when the TorchListener
     * reports back.
     */
    private fun switchCameraLight() {
        if (isCameraLightOn) {
            barcodeScannerView.setTorchOff()
        } else {
            barcodeScannerView.setTorchOn()
        }
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Both save overloads forward to the capture manager so its state can be restored by
        // initializeFromIntent.
        capture.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Permission results are forwarded only to the capture manager.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The scanner view gets each key first; the activity's default handling runs only when it
        // returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        photoUtils.onActivityResult(this, requestCode, resultCode, data)
    }
}
