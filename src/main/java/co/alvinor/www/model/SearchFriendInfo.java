package co.alvinor.www.model;

/**
 * A user found by phone number (UserService.findFriend), as the server sends it.
 * A result with a null id means no user has that number.
 */
public class SearchFriendInfo {

    private String id;
    private String phone;
    private String portraitUri;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
