/*
 * Supplies the cached user profile on each call by reading the UserCacheInfo entity from
 * SharedInfo's singleton.
 */
package co.alvinor.www.moudle.views.social.userdetail

import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.utils.encryption.SharedInfo

object UserCacheInfoProvider : () -> UserCacheInfo {
    override fun invoke(): UserCacheInfo {
        return SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }
}
