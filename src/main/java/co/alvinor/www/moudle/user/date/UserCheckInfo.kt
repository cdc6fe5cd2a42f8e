package co.alvinor.www.moudle.user.date

import android.net.Uri

/**
 * A user shown in the friend and member pickers: id, display name and portrait, plus whether the
 * row is ticked in a multi-select list.
 */
class UserCheckInfo(
    val userId: String?,
    val name: String?,
    val portraitUri: Uri?
) {
    var check: Boolean = false
}
