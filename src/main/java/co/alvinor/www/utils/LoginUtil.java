package co.alvinor.www.utils;

import android.content.Context;
import android.content.Intent;

import co.alvinor.www.SealApp;
import co.alvinor.www.model.UserCacheInfo;
import co.alvinor.www.moudle.login.activity.LoginActivity;
import co.alvinor.www.moudle.utils.encryption.SharedInfo;

import com.syvara.core.utils.SPUtils;

/**
 * Log-out: forgets the signed-in user and the session cookie, and goes to the log-in screen.
 */
public class LoginUtil {

    public static void loginOut() {
        loginOut(SealApp.getApplication(), true);
    }

    /**
     * @param toLogin whether to open LoginActivity as the only screen of a new task
     */
    public static void loginOut(Context context, boolean toLogin) {
        SharedInfo.getInstance().removeEntity(UserCacheInfo.class);
        // The session cookie that BaseRepository sends with every request.
        SPUtils.getInstance().putString("myCookie", "");
        if (toLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
