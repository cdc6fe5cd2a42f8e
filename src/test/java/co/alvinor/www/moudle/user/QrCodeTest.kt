/*
 * Robolectric tests of the QR code flow. The first reads the bitmap shown on UserQrCodeActivity
 * and passes it straight to the scanner view's decodeImage, without using the camera. It expects
 * the scan to start UserDetailsActivity with the first user's id. The second decodes a code built
 * by QRCodeUtil for an outside address and expects no activity and a not-recognised toast. It then
 * follows the scanner's own-code link.
 */
package co.alvinor.www.moudle.user

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.alvinor.www.R
import co.alvinor.www.moudle.social.activity.SocialScanActivity
import co.alvinor.www.moudle.user.activity.UserDetailsActivity
import co.alvinor.www.moudle.user.activity.UserQrCodeActivity
import co.alvinor.www.testing.StandIn
import co.alvinor.www.ui.activity.UserMainActivity
import co.alvinor.www.utils.qrcode.barcodescanner.DecoratedBarcodeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** My QR code, and another user scanning it. */
@RunWith(RobolectricTestRunner::class)
class QrCodeTest {
    @After
    fun closeScreens() = Screens.closeAll()


    @Test
    fun scanningMyQrCodeOpensMyDetails() {
        StandIn.server
        val me = Session.signIn()
        val centre = Screens.start(UserMainActivity::class.java)
        centre.findViewById<View>(R.id.meQrCodeImg).performClick()
        val mine = centre.follow(UserQrCodeActivity::class.java)
        // The drawable is cast to BitmapDrawable to get the raw bitmap that is decoded below.
        val code: Bitmap = (mine.findViewById<ImageView>(R.id.img_qr_code).drawable as BitmapDrawable).bitmap
        assertEquals(300, code.width)

        // The session is signed in again before scanning, while me keeps the first user for the id
        // check.
        Session.signIn()
        val scan = Screens.start(SocialScanActivity::class.java)
        scan.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).decodeImage(code)
        val open = shadowOf(scan).nextStartedActivity
        assertEquals(UserDetailsActivity::class.java.name, open.component!!.className)
        // The userId extra must match the user whose code was shown, which shows the id survived
        // encoding and decoding.
        assertEquals(me.id, open.getStringExtra("userId"))
    }

    @Test
    fun aForeignCodeIsNotRecognisedAndTheScannerOffersMyOwnCode() {
        StandIn.server
        val me = Session.signIn()
        val scan = Screens.start(SocialScanActivity::class.java)
        val foreign = co.alvinor.www.utils.QRCodeUtil.createQRCodeBitmap("https://elsewhere.example/qrCode?userId=1", 300, 300)
        scan.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).decodeImage(foreign)
        // A null result means the scan started nothing.
        assertNull(shadowOf(scan).nextStartedActivity)
        assertEquals(scan.getString(R.string.zxing_qr_can_not_recognized), ShadowToast.getTextOfLatestToast())

        scan.findViewById<TextView>(R.id.zxing_qr_code).performClick()
        val own = scan.follow(UserQrCodeActivity::class.java)
        // The own-code screen must receive the signed-in user's id in its intent.
        assertEquals(me.id, own.intent.getStringExtra("userId"))
    }
}
