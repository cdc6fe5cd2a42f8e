package co.alvinor.www.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import co.alvinor.www.model.Resource;
import co.alvinor.www.model.Status;
import co.alvinor.www.moudle.user.activity.UserDetailsActivity;
import co.alvinor.www.net.SealTalkUrl;

/**
 * Opens the screen a link made by the app points at. The app makes one kind of link, a user's QR
 * code ({@code SealTalkUrl.DOMAIN + "/qrCode?userId=" + id}, see UserQrCodeActivity); like
 * SocialScanActivity, it opens that user's details.
 */
public class SealQrCodeUISelector {

    private final Context context;

    public SealQrCodeUISelector(Context context) {
        this.context = context;
    }

    /**
     * SUCCESS with the user id once that user's screen is opened; ERROR for any other link.
     */
    public LiveData<Resource<String>> handleUri(String uri) {
        MutableLiveData<Resource<String>> result = new MutableLiveData<>();
        // DOMAIN ends with '/', so the QR screen's link carries a double slash before "qrCode"; both forms count.
        Uri parsed = uri == null ? null : Uri.parse(uri);
        String userId = parsed == null ? null : parsed.getQueryParameter("userId");
        if (userId != null && uri.startsWith(SealTalkUrl.DOMAIN) && "qrCode".equals(parsed.getLastPathSegment())) {
            Intent intent = new Intent(context, UserDetailsActivity.class).putExtra("userId", userId);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            result.setValue(new Resource<>(Status.SUCCESS, userId));
        } else {
            result.setValue(new Resource<>(Status.ERROR, null));
        }
        return result;
    }
}
