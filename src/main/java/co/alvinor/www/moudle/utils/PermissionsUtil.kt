/*
 * Checks runtime permissions for activity recognition, location, background location, audio,
 * camera and storage, and requests any that are missing. It also checks and opens the overlay and
 * battery-optimization screens for a given activity. Each init method uses a fixed request code:
 * 321 for recognition, 322 for camera and storage, 323 for location, 324 for background location
 * and 325 for audio. The user's answer therefore arrives in that activity's
 * onRequestPermissionsResult and has to be matched there by code. Where a StorageCallbackInterface
 * is passed, allow(true) is called at once if the checked permission is already held.
 */
package co.alvinor.www.moudle.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import co.alvinor.www.SealApp
import co.alvinor.www.moudle.interfaces.StorageCallbackInterface

import com.heytap.mcssdk.utils.Utils

class PermissionsUtil {
     companion object{
        /**
         * Uses the same code 321 as initRecognitionPermissions, so answers from both land under
         * one code, and there is no callback.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
         fun initPermissions(activity: Activity){
             val permissions = arrayOf(
                 Manifest.permission.ACTIVITY_RECOGNITION
             )
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                 if(ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED){
                     ActivityCompat.requestPermissions(activity, permissions, 321);
                 }
             }
        }

        fun initLocationPermissions(activity: Activity){
            // Same as the two-argument form with no callback, so nothing is reported when location
            // is already granted.
            initLocationPermissions(activity,null)
        }
        fun initLocationPermissions(activity: Activity,callback: StorageCallbackInterface?){
            val permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
            // Below Android M nothing is requested and the callback is never called, so callers
            // must not wait on it there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only fine location is checked, so a user holding coarse location alone is asked
                // again for both.
                if(ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(activity, permissions, 323);
                }else{
                    if (callback != null) {
                        callback.allow(true)
                    }
                }
            }
        }

         @RequiresApi(Build.VERSION_CODES.Q)
         fun initBackgroundPermissions(activity: Activity){
             // Same as the two-argument form with no callback.
             initBackgroundPermissions(activity,null)
        }

         @RequiresApi(Build.VERSION_CODES.Q)
         fun initBackgroundPermissions(activity: Activity,callback: StorageCallbackInterface?){
             val permissions = arrayOf(
                 Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                 Manifest.permission.ACCESS_FINE_LOCATION,
                 Manifest.permission.ACCESS_COARSE_LOCATION
             )
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                 // Background location is the entry checked. On Android Q fine and coarse location are
                 // asked in the same request with code 324. From Android R foreground location is
                 // asked first, and background location alone once foreground location is held.
                 if(ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED){
                     var request = permissions
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                         // Either fine or coarse counts as foreground. For example, on Android R
                         // with coarse granted and fine denied, only background location is
                         // requested.
                         val foreground = ContextCompat.checkSelfPermission(activity, permissions[1]) == PackageManager.PERMISSION_GRANTED ||
                                 ContextCompat.checkSelfPermission(activity, permissions[2]) == PackageManager.PERMISSION_GRANTED
                         request = if (foreground) arrayOf(permissions[0]) else arrayOf(permissions[1], permissions[2])
                     }
                     ActivityCompat.requestPermissions(activity, request, 324);
                 }else{
                     if (callback != null) {
                         callback.allow(true)
                     }
                 }
             }
        }

         @RequiresApi(Build.VERSION_CODES.Q)
         fun initRecognitionPermissions(activity: Activity,callback: StorageCallbackInterface?){
             val permissions = arrayOf(
                 Manifest.permission.ACTIVITY_RECOGNITION
             )
             // Recognition only needs a runtime request from Android Q, and this method does
             // nothing on older versions.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                 if(ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED){
                     ActivityCompat.requestPermissions(activity, permissions, 321);
                 }else{
                     if (callback != null) {
                         callback.allow(true)
                     }
                 }
             }
        }

        @RequiresApi(23)
        fun isIgnoringBatteryOptimizations(activity: Activity):Boolean {
            // A null PowerManager gives false. The check is made against the package name of
            // SealApp's application, not the activity's.
            val pm: PowerManager?= activity.getSystemService(Context.POWER_SERVICE) as PowerManager?
            return  pm?.isIgnoringBatteryOptimizations(Utils.getPackageName(SealApp.getApplication())) ?: false
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        fun requestIgnoreBatteryOptimizations(activity: Activity) {
            try {
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:" + Utils.getPackageName(SealApp.getApplication()))
                activity.startActivity(intent)
            } catch (e: Exception) {
                // A failure to start the prompt is only printed.
                e.printStackTrace();
            }
        }
        /**
         * Has no SDK version guard, unlike the location and recognition methods, so the check and
         * callback run on every version.
         */
        fun initRecordAudioPermissions(activity: Activity,callback: StorageCallbackInterface?){
             val permissions = arrayOf(
                 Manifest.permission.RECORD_AUDIO
             )
                 if(ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED){
                     ActivityCompat.requestPermissions(activity, permissions, 325);
                 }else{
                     if (callback != null) {
                         callback.allow(true)
                     }
                 }
        }

        fun initStoragePermissions(activity: Activity){
             val permissions = arrayOf(
                 Manifest.permission.CAMERA,
                 Manifest.permission.WRITE_EXTERNAL_STORAGE
             )
                 // A permission counts as missing only if it is not granted and, for
                 // WRITE_EXTERNAL_STORAGE, the device is below Android 13. For example, on Android
                 // 13 with the camera granted nothing is requested, while a denied camera requests
                 // both entries.
                 if(permissions.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED && (it != Manifest.permission.WRITE_EXTERNAL_STORAGE || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) }){
                     ActivityCompat.requestPermissions(activity, permissions, 322);
                 }

        }

        fun initStoragePermissions(activity: Activity,callback: StorageCallbackInterface){
            // Same as the three-argument form with the camera included.
            initStoragePermissions(activity,true,callback)
        }

        fun initStoragePermissions(activity: Activity,isCamera:Boolean,callback: StorageCallbackInterface){
            var permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // Without the camera, WRITE_EXTERNAL_STORAGE becomes the only entry and so the one
            // checked. From Android 13 it can't be granted and is not checked.
            if(!isCamera){
                permissions = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if(permissions.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED && (it != Manifest.permission.WRITE_EXTERNAL_STORAGE || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) }){
                ActivityCompat.requestPermissions(activity, permissions, 322);
                // allow(false) is sent right after the request, before the user answers. So false
                // here means a request was just made, and the real answer comes only through
                // onRequestPermissionsResult under 322.
                callback.allow(false)
            }else{
                callback.allow(true)
            }

        }

        fun initSuspensionPermissions(activity: Activity){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A short toast is shown first, then the overlay permission screen for this
                // package opens with request code 0. Below Android M nothing happens.
                if (!Settings.canDrawOverlays(activity)) {
                    Toast.makeText(activity,"当前无权限，请授权", Toast.LENGTH_SHORT).show()
                    activity.startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.packageName)
                        ), 0
                    )
                }
            }
        }

        fun isSuspensionPermissions(activity: Activity):Boolean{
            // Below Android M overlay drawing is treated as allowed.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(activity)
            }else{
                true
            }
        }

    }
}
