/*
 * Shows a user's name, avatar and a QR code, and lets the viewer share or save that card as an
 * image. If the userId extra matches the cached profile's id, the name and avatar come from the
 * cache; otherwise they come from the userName and headUrl intent extras. The QR code encodes the
 * server domain plus a query carrying the userId. Sharing and saving both ask for storage
 * permission first, then take a snapshot of ll_content.
 */
package co.alvinor.www.moudle.user.activity

import android.os.Bundle

import co.alvinor.www.R
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface
import co.alvinor.www.moudle.utils.DialogUtil
import co.alvinor.www.moudle.utils.PermissionsUtil
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import co.alvinor.www.net.SealTalkUrl
import co.alvinor.www.utils.BitmapUtil
import co.alvinor.www.utils.QRCodeUtil

import com.bumptech.glide.Glide
import com.syvara.core.utils.BitmapUtils

import kotlinx.android.synthetic.main.activity_user_qr_code.*

class UserQrCodeActivity : SkinBaseActivity() {


    // Read from SharedInfo on first access, which happens in the id comparison in initView.
    private val userCacheInfo: UserCacheInfo by lazy {
        SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val userId = intent.getStringExtra("userId")
        var name: String? = ""
        var head: String? = ""
        // This is Kotlin's null-safe String? equals, so a missing userId extra matches only when
        // the cached id is also null.
        if (userId.equals(userCacheInfo.id)) {
            name = userCacheInfo.name
            head = userCacheInfo.portraitUri
            img_back.setOnClickListener {
                finish()
            }
            tv_username.text = name
            Glide.with(this).load(head).into(img_head)
        } else {
            name = intent.getStringExtra("userName")
            head = intent.getStringExtra("headUrl")
            img_back.setOnClickListener {
                finish()
            }
            tv_username.text = name
            Glide.with(this).load(head).into(img_head)
        }
        // Despite its name, this holds a 300 by 300 pixel bitmap, not a URL string.
        val url = QRCodeUtil.createQRCodeBitmap(SealTalkUrl.DOMAIN + "/qrCode?userId=" + userId, 300, 300)

        img_qr_code.setImageBitmap(url)
        // The snapshot is taken only after permission is granted, so it shows ll_content as drawn
        // at that moment; it is saved to a file and the result is passed to the share dialog.
        ll_share.setOnClickListener {
            PermissionsUtil.initStoragePermissions(this, object : StorageCallbackInterface {
                override fun allow(allow: Boolean) {
                    if (allow) {
                        DialogUtil.showShareImg(this@UserQrCodeActivity, BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(ll_content)))
                    }
                }
            })
        }
        ll_save.setOnClickListener {
            PermissionsUtil.initStoragePermissions(this, object : StorageCallbackInterface {
                override fun allow(allow: Boolean) {
                    if (allow) {
                        BitmapUtil.saveBitmap(BitmapUtils.getBitmapByView(ll_content), true)
                    }
                }
            })
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_qr_code
    }
}
