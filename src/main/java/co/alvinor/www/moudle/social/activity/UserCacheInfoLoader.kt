/*
 * Reads the cached UserCacheInfo from SharedInfo's singleton on every call and keeps no copy of
 * its own.
 */
package co.alvinor.www.moudle.social.activity

import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.utils.encryption.SharedInfo

/** 用户信息加载器 */
internal object UserCacheInfoLoader : () -> UserCacheInfo {
    override fun invoke(): UserCacheInfo {
        return SharedInfo.getInstance().getEntity(UserCacheInfo::class.java)
    }
}
