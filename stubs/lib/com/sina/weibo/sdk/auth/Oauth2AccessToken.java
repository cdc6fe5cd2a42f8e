// Stand-in for the Weibo SDK v4 (com.sina.weibo.sdk): only the members this app calls.
package com.sina.weibo.sdk.auth;

/** A granted Weibo token; the stand-in never grants one. */
public class Oauth2AccessToken {
    private final String token;
    private final String uid;

    public Oauth2AccessToken(String token, String uid) {
        this.token = token;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
