/*
 * Mutable holder for thirteen String fields, each with a plain getter and setter. The accessors
 * neither validate nor convert, so an unset field stays null. Accessor names mirror the
 * underscored field names exactly, so renaming either side changes the property name that any
 * name-based mapper or caller sees.
 */
package co.alvinor.www.moudle.notice.data;

public class PushCommentsBean {

    /**
     * This is one of three fields, with com_parent_id and parent_cont, that PushPraiseDynamicBean
     * lacks; the other ten names match that class.
     */
    private String com_cont;
    private String com_parent_id;
    /**
     * Held as raw text, so callers must parse it before sorting or comparing times.
     */
    private String create_time;
    private String dyn_category;
    private String dyn_con;
    private String dyn_id;
    private String dyn_title;
    private String dyn_url;
    /**
     * id, dyn_id, user_id and com_parent_id are independent Strings; nothing here checks that they
     * refer to each other.
     */
    private String id;
    private String parent_cont;
    private String u_nickname;
    private String u_portrait;
    private String user_id;

    public String getCom_cont() {
        return com_cont;
    }

    public void setCom_cont(String com_cont) {
        this.com_cont = com_cont;
    }

    public String getCom_parent_id() {
        return com_parent_id;
    }

    public void setCom_parent_id(String com_parent_id) {
        this.com_parent_id = com_parent_id;
    }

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

    public String getParent_cont() {
        return parent_cont;
    }

    public void setParent_cont(String parent_cont) {
        this.parent_cont = parent_cont;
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
