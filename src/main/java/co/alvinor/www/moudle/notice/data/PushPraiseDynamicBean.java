/*
 * Mutable holder for ten String fields, each with a plain getter and setter. No validation,
 * conversion or defaulting happens, so a field that is never set reads as null. All ten names also
 * appear in PushCommentsBean, which adds three comment fields, so code reading these shared fields
 * uses the same names on both.
 */
package co.alvinor.www.moudle.notice.data;

public class PushPraiseDynamicBean {

    /**
     * A String, not a date type; compare or sort only after parsing.
     */
    private String create_time;
    private String dyn_category;
    private String dyn_con;
    private String dyn_id;
    private String dyn_title;
    private String dyn_url;
    /**
     * id, dyn_id and user_id are distinct fields that this class never relates or checks.
     */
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

    public String getDyn_category() {
        return dyn_category;
    }

    public void setDyn_category(String dyn_category) {
        this.dyn_category = dyn_category;
    }

    public String getDyn_con() {
        return dyn_con;
    }

    public void setDyn_con(String dyn_con) {
        this.dyn_con = dyn_con;
    }

    public String getDyn_id() {
        return dyn_id;
    }

    public void setDyn_id(String dyn_id) {
        this.dyn_id = dyn_id;
    }

    public String getDyn_title() {
        return dyn_title;
    }

    public void setDyn_title(String dyn_title) {
        this.dyn_title = dyn_title;
    }

    public String getDyn_url() {
        return dyn_url;
    }

    public void setDyn_url(String dyn_url) {
        this.dyn_url = dyn_url;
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
