package co.alvinor.www.sp;

import android.content.Context;
import android.content.SharedPreferences;

import co.alvinor.www.model.UserCacheInfo;

/**
 * 用户信息缓存: the signed-in user's identity (id, name, portrait, IM token) in its own
 * SharedPreferences file, apart from the full profile that SharedInfo keeps.
 */
public class UserCache {

    private static final String PREFERENCES_NAME = "user_cache";

    private final SharedPreferences preferences;

    public UserCache(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveUserCache(UserCacheInfo userCacheInfo) {
        preferences.edit()
                .putString("id", userCacheInfo.getId())
                .putString("name", userCacheInfo.getName())
                .putString("portraitUri", userCacheInfo.getPortraitUri())
                .putString("cloudToken", userCacheInfo.getCloudToken())
                .apply();
    }
}
