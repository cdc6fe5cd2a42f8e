package co.alvinor.www.moudle.notice.data;

/**
 * Payload of a system push (PushTypeSystemBean.data): the fields PushMessageVO shows in the system
 * row (title, body, create_time, system_type) and the page a notice opens (link).
 */
public class PushSystemBean {

    private String title;
    private String body;
    private String create_time;
    private Integer system_type;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public Integer getSystem_type() {
        return system_type;
    }

    public void setSystem_type(Integer system_type) {
        this.system_type = system_type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
