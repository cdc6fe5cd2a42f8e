// Stand-in for the QQ open SDK (com.tencent.connect): only the members this app calls.
package com.tencent.connect.auth;

/** The app id and the signed-in user's open id and access token. */
public class QQToken {
    private final String appId;
    private final String openId;
    private final String accessToken;
    private final String expiresIn;

    public QQToken(String appId, String openId, String accessToken, String expiresIn) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
