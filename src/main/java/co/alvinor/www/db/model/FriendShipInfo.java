package co.alvinor.www.db.model;

/**
 * A user the current user can chat with: the user's own data and the name the current user shows
 * for them (empty when none is set).
 */
public class FriendShipInfo {

    private final User user;
    private final String displayName;

    public FriendShipInfo(User user, String displayName) {
        this.user = user;
        this.displayName = displayName;
    }

    public User getUser() {
        return user;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static class User {

        private final String id;
        private final String nickname;

        public User(String id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
