package co.alvinor.www.moudle.notice.data;

/**
 * Payload of a "new follower" push (PushTypeFocusBean.data). Same snake_case keys as the other
 * push beans: who followed, their name and portrait, and when.
 */
public class PushFocusBean {

    private String create_time;
    private String id;
    private String u_nickname;
    private String u_portrait;
    private String user_id;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    public String getU_portrait() {
        return u_portrait;
    }

    public void setU_portrait(String u_portrait) {
        this.u_portrait = u_portrait;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
