// Part of the stand-in server (see StandInServer): the chat groups of UserService and ApiService — create,
// my groups (those saved to contacts), detail, edit (name, portrait, introduction, notice; or one's own
// nickname in the group), members, invite, quit or remove, transfer (the mute path with type 1), managers
// (the admin path, at most 5), mute and join approval (user/group/operat), save to contacts — and the
// activity page link (/api/v1/activity/relay). Roles as the app reads them: owner "1", manager "2",
// member "3"; owner and managers manage the group, only the owner hands it over.
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GroupRoutes {
    private GroupRoutes() {}

    private static final int MAX_MEMBERS = 500, MAX_MANAGERS = 5;

    static final class Member {
        String type, nickname = "", save = "1";
        Member(String type) { this.type = type; }
    }

    static final class Group {
        String id, title, portrait, introduce = "", notice = "", mute = "2", oauth = "2", created;
        final Map<String, Member> members = new LinkedHashMap<>(); // user id -> role

        String owner() {
            for (Map.Entry<String, Member> e : members.entrySet()) if ("1".equals(e.getValue().type)) return e.getKey();
            return null;
        }

        boolean manages(Store.User u) {
            Member m = members.get(u.id);
            return m != null && !"3".equals(m.type);
        }
    }

    static void register(StandInServer s) {
        Map<String, Group> groups = new LinkedHashMap<>();
        Map<String, String> pages = new LinkedHashMap<>(); // user id -> activity page url
        int[] ids = {0};

        s.route("/api/v1/group/add", c -> {
            synchronized (groups) {
                String title = c.str("title");
                if (title == null || title.isEmpty()) return fail(4044, "创建群失败");
                Group g = new Group();
                g.id = String.valueOf(++ids[0]);
                g.title = title;
                g.portrait = c.str("portrait") == null ? "" : c.str("portrait");
                g.created = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                g.members.put(c.user.id, new Member("1"));
                for (String id : split(c.str("ids"))) {
                    if (s.store.byId(id) != null && !g.members.containsKey(id)) g.members.put(id, new Member("3"));
                }
                groups.put(g.id, g);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("group_id", g.id);
                d.put("title", g.title);
                return ok(d);
            }
        });
        s.route("/api/v1/group/index", c -> {
            synchronized (groups) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Group g : groups.values()) {
                    Member m = g.members.get(c.user.id);
                    if (m != null && "1".equals(m.save)) rows.add(detail(g, c.user));
                }
                return ok(rows);
            }
        });
        s.route("/api/v1/group/detail", c -> {
            synchronized (groups) {
                Group g = groups.get(c.str("group_id"));
                return g == null ? fail(4048, "需要群ID") : ok(detail(g, c.user));
            }
        });
        // one path for the group's own fields (group_name ...) and for the caller's nickname in it
        s.route("/api/v1/group/edit", c -> {
            synchronized (groups) {
                Group g = groups.get(c.str("group_id"));
                if (g == null) return fail(4048, "需要群ID");
                Member me = g.members.get(c.user.id);
                if (me == null) return fail(4019, "您不在该群中");
                if (c.str("group_name") == null) {
                    me.nickname = c.str("nickname") == null ? "" : c.str("nickname");
                    return ok(null);
                }
                if (!g.manages(c.user)) return fail(4019, "只有群主和管理员才能修改群信息");
                g.title = c.str("group_name");
                if (c.str("portrait") != null) g.portrait = c.str("portrait");
                if (c.str("introduce") != null) g.introduce = c.str("introduce");
                if (c.str("notice") != null) g.notice = c.str("notice");
                if (c.str("oauth") != null) g.oauth = c.str("oauth");
                return ok(null);
            }
        });
        // type 1: the owner hands the group to another member
        s.route("/api/v1/group/mute", c -> {
            synchronized (groups) {
                Group g = groups.get(c.str("group_id"));
                if (g == null) return fail(4048, "需要群ID");
                Member target = g.members.get(c.str("group_user_id"));
                if (!c.user.id.equals(g.owner())) return fail(4019, "只有群主才能转让群");
                if (target == null || c.user.id.equals(c.str("group_user_id"))) return fail(4019, "请选择群成员");
                target.type = "1";
                g.members.get(c.user.id).type = "3";
                return ok(null);
            }
        });
        // type 2 makes a member a manager, type 3 makes a manager a member again
        s.route("/api/v1/group/admin", c -> {
            synchronized (groups) {
                Group g = groups.get(c.str("group_id"));
                if (g == null) return fail(4048, "需要群ID");
                if (!g.manages(c.user)) return fail(4019, "只有群主和管理员才能设置管理员");
                Member target = g.members.get(c.str("group_user_id"));
                String type = c.str("type");
                if ("2".equals(type)) {
                    if (target == null || !"3".equals(target.type)) return fail(4019, "请选择群成员");
                    int managers = 0;
                    for (Member m : g.members.values()) if ("2".equals(m.type)) managers++;
                    if (managers >= MAX_MANAGERS) return fail(4013, "最多设置5个管理员");
                    target.type = "2";
                } else if ("3".equals(type)) {
                    if (target == null || !"2".equals(target.type)) return fail(4019, "该成员不是管理员");
                    target.type = "3";
                } else {
                    return fail(4000, "缺少参数");
                }
                return ok(null);
            }
        });
        s.route("/api/v1/group/user/list", c -> {
            synchronized (groups) {
                Group g = groups.get(c.str("group_id"));
                if (g == null) return fail(4048, "需要群ID");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map.Entry<String, Member> e : g.members.entrySet()) {
                    Store.User u = s.store.byId(e.getKey());
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("groupId", g.id);
                    r.put("userId", u.id);
                    r.put("userNickname", String.valueOf(u.info.get("name")));
                    r.put("userPortrait", String.valueOf(u.info.get("portraitUri")));
                    r.put("groupUserType", e.getValue().type);
                    r.put("groupUserNickname", e.getValue().nickname);
                    rows.add(r);
                }
                return ok(rows);
            }
        });
        // members invite; with join approval on, only the owner and managers may add people
        s.route("/api/v1/group/user/join", c -> {
            synchronized (groups) {
                Group g = groups.get(c.str("group_id"));
                if (g == null) return fail(4048, "需要群ID");
                if (!g.members.containsKey(c.user.id)) return fail(4046, "加入群失败");
                if ("1".equals(g.oauth) && !g.manages(c.user)) return fail(4046, "本群需群主或管理员邀请");
                List<String> added = new ArrayList<>();
                for (String id : split(c.str("join_user_id"))) {
                    if (g.members.size() >= MAX_MEMBERS) break;
                    if (s.store.byId(id) == null || g.members.containsKey(id)) continue;
                    g.members.put(id, new Member("3"));
                    added.add(id);
                }
                return ok(added);
            }
        });
        // leaving (oneself) or removing someone (owner and managers; managers remove members only)
        s.route("/api/v1/group/user/quit", c -> {
            synchronized (groups) {
                Group g = groups.get(c.str("group_id"));
                if (g == null) return fail(4048, "需要群ID");
                String id = c.str("quit_user_id");
                Member target = g.members.get(id);
                if (target == null) return fail(4047, "退出群失败");
                if (!c.user.id.equals(id)) {
                    Member me = g.members.get(c.user.id);
                    boolean may = me != null && ("1".equals(me.type) || "2".equals(me.type) && "3".equals(target.type));
                    if (!may) return fail(4019, "只有群主和管理员才能移除成员");
                }
                g.members.remove(id);
                if ("1".equals(target.type)) {
                    // the owner left: the first manager, else the longest member, takes over
                    Member next = null;
                    for (Member m : g.members.values()) if ("2".equals(m.type)) { next = m; break; }
                    if (next == null && !g.members.isEmpty()) next = g.members.values().iterator().next();
                    if (next == null) groups.remove(g.id);
                    else next.type = "1";
                }
                List<String> removed = new ArrayList<>();
                removed.add(id);
                return ok(removed);
            }
        });
        s.route("/api/v1/group/user/edit", c -> {
            synchronized (groups) {
                Group g = groups.get(c.str("group_id"));
                if (g == null) return fail(4048, "需要群ID");
                Member me = g.members.get(c.user.id);
                if (me == null) return fail(4019, "您不在该群中");
                if (c.str("is_save") != null) me.save = "1".equals(c.str("is_save")) ? "1" : "2";
                return ok(null);
            }
        });
        // join approval (oauth, operate_type 12) and mute (is_mute): "1" on, "2" off
        s.route("/api/v1/user/group/operat", c -> {
            synchronized (groups) {
                Group g = groups.get(c.str("group_id"));
                if (g == null) return fail(4048, "需要群ID");
                if (!g.manages(c.user)) return fail(4019, "只有群主和管理员才能管理群");
                if (c.str("oauth") != null) g.oauth = "1".equals(c.str("oauth")) ? "1" : "2";
                if (c.str("is_mute") != null) g.mute = "1".equals(c.str("is_mute")) ? "1" : "2";
                return ok(null);
            }
        });
        // the activity page the app shows in its web tab, one per user, held by this server
        s.route("/api/v1/activity/relay", c -> {
            synchronized (pages) {
                Store.User u = c.str("user_id") == null ? c.user : s.store.byId(c.str("user_id"));
                if (u == null) return fail(4035, "用户不存在");
                String url = pages.get(u.id);
                if (url == null) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>秀场</title></head><body><h1>秀场</h1><p>"
                            + String.valueOf(u.info.get("name")).replace("<", "&lt;") + "</p></body></html>";
                    url = s.saveFile("files/pages", "activity-" + u.id + ".html", html.getBytes(StandardCharsets.UTF_8));
                    pages.put(u.id, url);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("activity_url", url);
                return ok(d);
            }
        });
    }

    private static Map<String, Object> detail(Group g, Store.User viewer) {
        Member me = g.members.get(viewer.id);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("groupId", g.id);
        d.put("groupUserId", g.owner());
        d.put("groupTitle", g.title);
        d.put("groupCreateTime", g.created);
        d.put("groupPortrait", g.portrait);
        d.put("groupStatus", "1");
        d.put("groupIntroduce", g.introduce);
        d.put("groupNotice", g.notice);
        d.put("groupIsMute", g.mute);
        d.put("groupIsSave", me == null ? "2" : me.save);
        d.put("groupOauth", g.oauth);
        d.put("number", String.valueOf(g.members.size()));
        d.put("maxNumber", String.valueOf(MAX_MEMBERS));
        return d;
    }

    private static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        if (ids == null) return out;
        for (String id : ids.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }
}
