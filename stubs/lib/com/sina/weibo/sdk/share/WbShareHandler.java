// Stand-in for the Weibo SDK v4 (com.sina.weibo.sdk): only the members this app calls.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Sharing stand-in that answers as with Weibo not installed: registration fails and a share goes
 * nowhere (the SDK reports share results only through the Weibo app's reply intent).
 */
public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
