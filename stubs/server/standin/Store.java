// Part of the stand-in server (see StandInServer): the in-memory state that the routes share.
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    /** A registered user: the profile map is what the app reads as UserCacheInfo. */
    public static class User {
        public final String id;
        public final String phone;
        public String password;
        public final String session = UUID.randomUUID().toString().replace("-", "");
        public final Map<String, Object> info = new LinkedHashMap<>();

        User(String id, String phone) {
            this.id = id; this.phone = phone;
            info.put("id", id);
            info.put("phone", phone);
            info.put("phoneNumber", phone);
            info.put("name", "");
            info.put("portraitUri", "");
            info.put("gender", "1");
            info.put("cloudToken", "im-" + id);
            // numbers the app reads as numbers
            for (String k : new String[]{"heat", "runNum", "runLevel", "dynamicNum", "followAll", "isAngel", "isAcceptWake", "isStopWake"}) {
                info.put(k, 0);
            }
            info.put("runLevel", 1);
            info.put("life", 0.0);
            info.put("fansNumber", "0");
            info.put("mileage", "0");
            info.put("duration", "0");
        }
    }

    private final AtomicInteger ids = new AtomicInteger(10000);
    private final Random random = new Random();
    public final List<User> users = new CopyOnWriteArrayList<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();   // phone -> last SMS code
    private final Map<String, User> openIds = new ConcurrentHashMap<>();   // third-party openid -> user

    public User byPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User byId(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    User bySession(String session) {
        if (session == null) return null;
        for (User u : users) if (u.session.equals(session)) return u;
        return null;
    }

    public User create(String phone) {
        User u = new User(String.valueOf(ids.incrementAndGet()), phone);
        users.add(u);
        return u;
    }

    /** Issues a new six-digit code for the phone, as an SMS would carry it. */
    public String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The code last issued to the phone (what the SMS said). */
    public String lastCode(String phone) { return codes.get(phone); }

    /** A code is good once: the one last issued to that phone. */
    boolean useCode(String phone, String code) {
        return code != null && codes.remove(phone, code);
    }

    User byOpenId(String openId) { return openIds.get(openId); }

    void bindOpenId(String openId, User u) { openIds.put(openId, u); }
}
