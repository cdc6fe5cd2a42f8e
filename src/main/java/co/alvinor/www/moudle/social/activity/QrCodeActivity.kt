/*
 * Shows a QR code made by QRCodeUtil from one fixed URL string, rendered as a 300 by 300 bitmap
 * into the layout's image view.
 */
package co.alvinor.www.moudle.social.activity

import android.os.Bundle
import android.widget.ImageView
import co.alvinor.www.R
import co.alvinor.www.moudle.base.SkinBaseActivity
import co.alvinor.www.utils.QRCodeUtil

class QrCodeActivity : SkinBaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        // The bitmap is generated again on each initView call.
        val bitmap = QRCodeUtil.createQRCodeBitmap(
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1599122779176&di=0b1f5a27524ae9a966a707b849f6ef91&imgtype=0&src=http%3A%2F%2Fy2.ifengimg.com%2Fifengimcp%2Fpic%2F20140714%2F44c27a63d6dd1792db70_size236_w1440_h900.jpg",
            300,
            300
        )

        findViewById<ImageView>(R.id.img_qr_code).setImageBitmap(bitmap)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_code
    }
}
