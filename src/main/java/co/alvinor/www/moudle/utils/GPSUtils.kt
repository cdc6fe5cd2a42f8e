/*
 * Checks whether location is switched on and can send the user to the system location settings
 * screen. That screen is opened for a result, so the return arrives in the calling activity's
 * onActivityResult under GPS_REQUEST_CODE.
 */
package co.alvinor.www.moudle.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

import co.alvinor.www.moudle.interfaces.GpsCallBackInterface

object GPSUtils {
    val GPS_REQUEST_CODE = 1112

    fun isOPen(context: Context): Boolean {
        val locationManager = context
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // true:开启
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // true : 开启
        val network = locationManager
            .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider is enough, so network location alone returns true even while GPS is off.
        return if (gps || network) {
           true
        }else{
            false
        }
    }

    fun openGPS(context: Activity) {
        try {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            context.startActivityForResult(intent, GPS_REQUEST_CODE)

        }catch (e: Exception) {
            // If the settings screen can't be started, the stack trace is printed and the caller
            // gets no sign of it.
            e.printStackTrace()
        }
    }

    fun gpsCount(activity: Activity,callback: GpsCallBackInterface) {
    }
}
