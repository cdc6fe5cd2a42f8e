/*
 * Receives the result of the background permission request started by GpsCheckClickListener and,
 * only when granted, opens AddressActivity for a result with request code 2020.
 */
package co.alvinor.www.moudle.social.activity

import co.alvinor.www.moudle.interfaces.StorageCallbackInterface
import org.jetbrains.anko.internals.AnkoInternals

internal class BackgroundPermissionCallback(
    private val listener: GpsCheckClickListener
) : StorageCallbackInterface {
    override fun allow(granted: Boolean) {
        if (granted) {
            AnkoInternals.internalStartActivityForResult(
                listener.activity,
                AddressActivity::class.java,
                2020
            )
        }
    }
}
