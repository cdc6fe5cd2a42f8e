package co.alvinor.www.wxapi;

/**
 * Answer of Weibo's 2/users/show.json (Gson): user id, screen name, avatar and gender ("m", "f"
 * or "n").
 */
public class WeiBoVO {

    private String idstr;
    private String screen_name;
    private String profile_image_url;
    private String gender;

    public String getIdstr() {
        return idstr;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getGender() {
        return gender;
    }
}
