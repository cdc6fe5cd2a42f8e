// Part of the stand-in server (see StandInServer): the notices of NoticeService — the hub with unread
// counts per kind (/api/v1/soc/message/get), the list of one kind (/detail, which marks that kind read)
// and /clear (marks everything read). Notices are made by what other users do: other route files call
// Notices.add (comments 2, praise 3, fans 5, collections 6, with the fields of the app's notice row) or
// Notices.system (1, a text from one user's act to another).
package standin;

import static standin.StandInServer.ok;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class Notices {
    private Notices() {}

    /** The kinds the hub lists, by type: 1 system, 2 comments, 3 praise, 4 rewards, 5 fans, 6 collections. */
    private static final String[] NAMES = {"系统通知", "评论", "点赞", "打赏", "粉丝", "收藏"};

    private static final class Notice {
        final int type;
        final Map<String, Object> fields;
        boolean read;

        Notice(int type, Map<String, Object> fields) { this.type = type; this.fields = fields; }
    }

    /** user id -> that user's notices, newest last, per server. */
    private static final Map<StandInServer, Map<String, List<Notice>>> BOXES = Collections.synchronizedMap(new WeakHashMap<>());

    private static int ids;

    /** Gives a user a notice of a kind; the fields are the row the app reads for that kind. createTime is added when absent. */
    static void add(StandInServer s, String toUserId, int type, Map<String, Object> fields) {
        Map<String, Object> f = new LinkedHashMap<>(fields);
        f.putIfAbsent("createTime", now());
        Map<String, List<Notice>> boxes = BOXES.computeIfAbsent(s, k -> new LinkedHashMap<>());
        synchronized (boxes) {
            boxes.computeIfAbsent(toUserId, k -> new ArrayList<>()).add(new Notice(type, f));
        }
    }

    /** A system notice (type 1) to a user about another user's act. */
    static void system(StandInServer s, String toUserId, String fromUserId, String body) {
        Map<String, Object> f = new LinkedHashMap<>();
        synchronized (Notices.class) { f.put("mesId", String.valueOf(++ids)); }
        f.put("mesUserId", fromUserId);
        f.put("mesToUserId", toUserId);
        Map<String, Object> cont = new LinkedHashMap<>();
        cont.put("body", body);
        f.put("mesCont", cont);
        f.put("mesType", "1");
        f.put("createTime", now());
        f.put("updateTime", now());
        add(s, toUserId, 1, f);
    }

    static void register(StandInServer s) {
        Map<String, List<Notice>> boxes = BOXES.computeIfAbsent(s, k -> new LinkedHashMap<>());
        s.route("/api/v1/soc/message/get", c -> {
            synchronized (boxes) {
                List<Notice> box = boxes.getOrDefault(c.user.id, Collections.emptyList());
                List<Map<String, Object>> rows = new ArrayList<>();
                for (int type = 1; type <= NAMES.length; type++) {
                    int unread = 0;
                    for (Notice n : box) if (n.type == type && !n.read) unread++;
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("name", NAMES[type - 1]);
                    r.put("type", type);
                    r.put("number", unread);
                    rows.add(r);
                }
                return ok(rows);
            }
        });
        s.route("/api/v1/soc/message/detail", c -> {
            synchronized (boxes) {
                int type = c.num("type", 0);
                List<Map<String, Object>> rows = new ArrayList<>();
                List<Notice> box = boxes.getOrDefault(c.user.id, Collections.emptyList());
                for (int i = box.size() - 1; i >= 0; i--) {
                    Notice n = box.get(i);
                    if (n.type != type) continue;
                    Map<String, Object> r = new LinkedHashMap<>(n.fields);
                    if (type == 1) r.put("mesStatus", n.read ? "1" : "0");
                    // the social messages screen sends a timestamp and reads plain {name, type, number} rows
                    if (c.body.has("timestamp")) r = messageRow(n);
                    rows.add(r);
                    n.read = true;
                }
                return ok(c.body.has("timestamp") ? rows : StandInServer.page(rows, c.num("page", 1)));
            }
        });
        s.route("/api/v1/soc/message/clear", c -> {
            synchronized (boxes) {
                for (Notice n : boxes.getOrDefault(c.user.id, Collections.emptyList())) n.read = true;
                return ok(null);
            }
        });
    }

    private static Map<String, Object> messageRow(Notice n) {
        Map<String, Object> r = new LinkedHashMap<>();
        Object who = n.fields.get("uNickname");
        Object cont = n.fields.get("mesCont");
        r.put("name", who != null ? who + " " + NAMES[n.type - 1]
                : cont instanceof Map ? ((Map<?, ?>) cont).get("body") : NAMES[n.type - 1]);
        r.put("type", n.type);
        r.put("number", null);
        return r;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
