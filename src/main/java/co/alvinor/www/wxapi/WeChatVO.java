package co.alvinor.www.wxapi;

/**
 * Answer of WeChat's sns/oauth2/access_token (Gson): the user's openid, the access token for
 * sns/userinfo and, when the app is bound to an open platform account, the unionid.
 */
public class WeChatVO {

    private String openid;
    private String access_token;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUnionid() {
        return unionid;
    }
}
