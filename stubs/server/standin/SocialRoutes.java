// Part of the stand-in server (see StandInServer): the social module — dynamics (article 1, image 2,
// video 3, topic 4) with their lists, details, edits and deletes; comments, replies, praise and
// collection toggles; topics with hosts, managers and contribution ranking; search; reports; the
// banner; rewards and their pay orders (never paid: billing answers unpaid); the pay password;
// shares; and the follow graph (/api/v1/user/friend/*), which other modules read through
// SocialRoutes.follows(server) or, in their own codes, Follows.status(). What
// users do to each other here (comments, praise, follows, collections, hosts) is posted to Notices.
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Keeps one State per server in a weak map, filled by register, so follows(server) works only
 * after register has run for that server. Each handler is wrapped by route, so it runs holding
 * that State's lock and afterwards recomputes every stored profile's dynamic, following, fan and
 * praise counts. Dynamics, comments, marks and orders all take their ids from one counter that
 * starts above 100, so comparing ids as numbers gives creation order, which the newest-first and
 * comment-time sorts rely on. A dynamic created or edited with a topic name that has no topic yet
 * starts that topic as a category 4 dynamic owned by the poster.
 */
final class SocialRoutes {
    private SocialRoutes() {}

    static final int ARTICLE = 1, IMAGE = 2, VIDEO = 3, TOPIC = 4;
    /** The praise type the praise notices give a comment. */
    static final int COMMENT_PRAISE = 7;
    /** A user may apply to host a topic once their contribution to it reaches this. */
    static final int HOST_CONTRIBUTION = 15;

    /** Who follows whom. Shared: other modules call it through SocialRoutes.follows(server). */
    static final class Graph {
        private static final class Edge {
            final String id, from, to;
            Edge(String id, String from, String to) { this.id = id; this.from = from; this.to = to; }
        }

        private final List<Edge> edges = new ArrayList<>();
        private int ids;

        synchronized boolean follows(String from, String to) { return edge(from, to) != null; }

        /** True if added, false if `from` already followed `to`. */
        synchronized boolean add(String from, String to) {
            if (edge(from, to) != null) return false;
            edges.add(new Edge("f" + (++ids), from, to));
            return true;
        }

        synchronized boolean remove(String from, String to) { return edges.remove(edge(from, to)); }

        /** The users `u` follows, latest first. */
        synchronized List<String> following(String u) {
            List<String> out = new ArrayList<>();
            for (int i = edges.size() - 1; i >= 0; i--) if (edges.get(i).from.equals(u)) out.add(edges.get(i).to);
            return out;
        }

        /** The users following `u` (its fans), latest first. */
        synchronized List<String> followers(String u) {
            List<String> out = new ArrayList<>();
            for (int i = edges.size() - 1; i >= 0; i--) if (edges.get(i).to.equals(u)) out.add(edges.get(i).from);
            return out;
        }

        /** The relation as the app shows it from the viewer's side: "3" mutual, "1" following, "2" not following. */
        synchronized String status(String viewer, String other) {
            if (viewer == null || other == null || edge(viewer, other) == null) return "2";
            return edge(other, viewer) != null ? "3" : "1";
        }

        synchronized boolean friends(String a, String b) { return edge(a, b) != null && edge(b, a) != null; }

        synchronized String id(String from, String to) { Edge e = edge(from, to); return e == null ? null : e.id; }

        private Edge edge(String from, String to) {
            for (Edge e : edges) if (e.from.equals(from) && e.to.equals(to)) return e;
            return null;
        }
    }

    private static final Map<StandInServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /** The follow graph of that server. */
    static Graph follows(StandInServer s) { return STATES.get(s).follows; }

    /** A dynamic of any category; a topic is a dynamic of category 4 whose title is the topic's name. */
    static final class Dyn {
        String id, userId, title = "", cont = "", url = "", ratio = "1", addr = "", isPublic = "1", device = "0";
        int category;
        String topic; // the topic name a dynamic belongs to
        long created;
        int reads, reposts;
        String intro = "", hostId; // topics only
        final List<String> managers = new ArrayList<>();
    }

    static final class Comment {
        String id, dynId, userId, parentId, targetUserId, content;
        long created;
    }

    /** A praise or a collection: user → dynamic or comment. */
    static final class Mark {
        final String id, userId, targetId; final long time;
        Mark(String id, String userId, String targetId) { this.id = id; this.userId = userId; this.targetId = targetId; time = System.currentTimeMillis(); }
    }

    static final class Order {
        String id, dynId, userId, channel;
        int cents;
        boolean paid;
        long created;
    }

    static final class State {
        final StandInServer s;
        final Graph follows = new Graph();
        final List<Dyn> dyns = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final List<Mark> praises = new ArrayList<>();
        final List<Mark> collections = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Map<String, Object>> reports = new ArrayList<>();
        final Map<String, String> payPasswords = new HashMap<>();
        final List<Map<String, Object>> banners = new ArrayList<>();
        int ids = 100;

        State(StandInServer s) { this.s = s; }

        String nextId() { return String.valueOf(++ids); }

        Dyn dyn(String id) {
            for (Dyn d : dyns) if (d.id.equals(id)) return d;
            return null;
        }

        Dyn topic(String name) {
            for (Dyn d : dyns) if (d.category == TOPIC && d.title.equals(name)) return d;
            return null;
        }

        Comment comment(String id) {
            for (Comment m : comments) if (m.id.equals(id)) return m;
            return null;
        }

        Mark mark(List<Mark> marks, String userId, String targetId) {
            for (Mark m : marks) if (m.userId.equals(userId) && m.targetId.equals(targetId)) return m;
            return null;
        }

        int count(List<Mark> marks, String targetId) {
            int n = 0;
            for (Mark m : marks) if (m.targetId.equals(targetId)) n++;
            return n;
        }

        int commentCount(String dynId) {
            int n = 0;
            for (Comment m : comments) if (m.dynId.equals(dynId)) n++;
            return n;
        }

        int heat(Dyn d) { return count(praises, d.id) + commentCount(d.id); }

        /** Dynamics that belong to the topic. */
        List<Dyn> inTopic(String name) {
            List<Dyn> out = new ArrayList<>();
            for (Dyn d : dyns) if (d.category != TOPIC && name.equals(d.topic)) out.add(d);
            return out;
        }

        /** A user's contribution to a topic: each of their dynamics in it counts 1 plus its praises and comments. */
        int contribution(String userId, String topicName) {
            int n = 0;
            for (Dyn d : inTopic(topicName)) if (d.userId.equals(userId)) n += 1 + heat(d);
            return n;
        }

        /** "仅好友可见" (is_public "0") dynamics are seen by their author and the author's mutual followers. */
        boolean visible(Dyn d, String viewer) {
            return "1".equals(d.isPublic) || d.userId.equals(viewer) || follows.friends(d.userId, viewer);
        }

        int paidRewards(String dynId) {
            int n = 0;
            for (Order o : orders) if (o.paid && o.dynId.equals(dynId)) n++;
            return n;
        }

        void remove(Dyn d) {
            dyns.remove(d);
            List<String> gone = new ArrayList<>();
            gone.add(d.id);
            for (Comment m : comments) if (m.dynId.equals(d.id)) gone.add(m.id);
            comments.removeIf(m -> m.dynId.equals(d.id));
            praises.removeIf(m -> gone.contains(m.targetId));
            collections.removeIf(m -> m.targetId.equals(d.id));
        }

        /** Keeps the counts of each profile (UserCacheInfo) in step with the stored data. */
        void refreshCounts() {
            for (Store.User u : s.store.users) {
                int dynamics = 0, praised = 0;
                for (Dyn d : dyns) {
                    if (!d.userId.equals(u.id)) continue;
                    if (d.category != TOPIC) dynamics++;
                    praised += count(praises, d.id);
                }
                u.info.put("dynamicNum", dynamics);
                u.info.put("followAll", follows.following(u.id).size());
                u.info.put("fansNumber", String.valueOf(follows.followers(u.id).size()));
                u.info.put("praiseNumber", String.valueOf(praised));
            }
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    static String time(long ms) { return TIME.format(Instant.ofEpochMilli(ms)); }

    static void register(StandInServer s) {
        State st = new State(s);
        STATES.put(s, st);

        // ---- dynamics: create, edit, detail, delete, share
        for (String path : new String[]{"/api/v1/soc/dynamics/image/create", "/api/v1/soc/dynamics/video/create", "/api/v2/soc/article/create"}) {
            int category = path.contains("image") ? IMAGE : path.contains("video") ? VIDEO : ARTICLE;
            route(s, st, path, c -> {
                Dyn d = new Dyn();
                d.id = st.nextId();
                d.userId = c.user.id;
                d.category = category;
                d.created = System.currentTimeMillis();
                edit(st, d, c);
                st.dyns.add(d);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("dynamicsId", d.id);
                return ok(out);
            });
        }
        for (String path : new String[]{"/api/v1/soc/dynamics/edit", "/api/v1/soc/dynamics/image/edit", "/api/v1/soc/dynamics/video/edit",
                "/api/v2/soc/dynamics/article/edit", "/api/v1/soc/dynamics/topic/edit"}) {
            route(s, st, path, c -> {
                Dyn d = st.dyn(c.str("id"));
                if (d == null) return fail(2018, "动态不存在");
                if (d.category == TOPIC) {
                    // visibility is the creator's; the background and introduction are the host's and managers'
                    if (c.str("is_public") != null && !d.userId.equals(c.user.id)) return fail(2027, "只有创建人才能修改动态");
                    if ((c.str("imageUrl") != null || c.str("content") != null) && manageType(d, c.user.id).equals("0")) {
                        return fail(2019, "话题主持人错误");
                    }
                    if (c.str("is_public") != null) d.isPublic = c.str("is_public");
                    if (c.str("imageUrl") != null) d.url = c.str("imageUrl");
                    if (c.str("content") != null) d.intro = c.str("content");
                    return ok(null);
                }
                if (!d.userId.equals(c.user.id)) return fail(2027, "只有创建人才能修改动态");
                edit(st, d, c);
                return ok(null);
            });
        }
        for (String path : new String[]{"/api/v1/soc/dynamics/detail", "/api/v1/soc/dynamics/image/detail", "/api/v1/soc/dynamics/video/detail",
                "/api/v1/soc/dynamics/article/detail"}) {
            route(s, st, path, c -> {
                Dyn d = st.dyn(c.str("id"));
                if (d == null || !st.visible(d, c.user.id)) return fail(2018, "动态不存在");
                d.reads++;
                return ok(detail(st, d, c.user.id));
            });
        }
        for (String path : new String[]{"/api/v1/soc/dynamics/del", "/api/v1/soc/dynamics/image/del", "/api/v1/soc/dynamics/video/del",
                "/api/v1/soc/dynamics/article/del", "/api/v1/soc/dynamics/topic/del"}) {
            route(s, st, path, c -> {
                Dyn d = st.dyn(c.str("id"));
                if (d == null) return fail(2018, "动态不存在");
                if (!d.userId.equals(c.user.id)) return fail(2027, "只有创建人才能修改动态");
                st.remove(d);
                return ok(null);
            });
        }
        for (String path : new String[]{"/api/v1/soc/dynamics/share", "/api/v1/soc/dynamics/image/share", "/api/v1/soc/dynamics/video/share",
                "/api/v2/soc/dynamics/article/share", "/api/v2/soc/dynamics/topic/share"}) {
            route(s, st, path, c -> {
                Dyn d = st.dyn(c.str("id"));
                if (d == null) return fail(2018, "动态不存在");
                d.reposts++;
                return ok(null);
            });
        }

        // ---- lists of dynamics
        route(s, st, "/api/v1/soc/dynamics/heat/list", c -> {
            List<Dyn> list = visible(st, c.user.id, d -> true);
            list.sort(Comparator.comparingInt((Dyn d) -> -st.heat(d)).thenComparing(SocialRoutes::newestFirst));
            return ok(rows(st, list, c));
        });
        route(s, st, "/api/v1/soc/dynamics/follow/list", c -> {
            List<String> followed = st.follows.following(c.user.id);
            return ok(rows(st, visible(st, c.user.id, d -> followed.contains(d.userId)), c));
        });
        route(s, st, "/api/v1/soc/dynamics/index", c -> ok(rows(st, filtered(st, c, null), c)));
        route(s, st, "/api/v1/soc/dynamics/image/list", c -> ok(rows(st, filtered(st, c, IMAGE), c)));
        route(s, st, "/api/v1/soc/dynamics/video/list", c -> ok(rows(st, filtered(st, c, VIDEO), c)));
        route(s, st, "/api/v1/soc/dynamics/article/list", c -> ok(rows(st, filtered(st, c, ARTICLE), c)));
        route(s, st, "/api/v1/user/article/list", c -> ok(rows(st, filtered(st, c, ARTICLE), c)));
        // a user's own dynamics (not the topics they started: /api/v1/user/topic/list); without uid, the caller's
        route(s, st, "/api/v1/user/personal/dynamic/list", c -> {
            String uid = uidOrMe(c);
            return ok(rows(st, visible(st, c.user.id, d -> d.userId.equals(uid) && d.category != TOPIC && matches(st, c, d)), c));
        });
        route(s, st, "/api/v1/soc/dynamics/topic/list", c -> {
            List<Dyn> list = visible(st, c.user.id, d -> d.category == TOPIC);
            list.sort(Comparator.comparingInt((Dyn d) -> -st.inTopic(d.title).size()).thenComparing(SocialRoutes::newestFirst));
            return ok(rows(st, list, c));
        });
        route(s, st, "/api/v1/user/topic/list", c -> {
            String uid = uidOrMe(c);
            return ok(rows(st, visible(st, c.user.id, d -> d.category == TOPIC && d.userId.equals(uid)), c));
        });
        // the dynamics of a topic (by its name), by heat or newest; with "nickname" instead: the topic's
        // members (authors of its dynamics, less its host and managers) whose name holds it, one row each
        route(s, st, "/api/v1/soc/dynamics/topic/index", c -> {
            String name = plain(c.str("topic"));
            if (name.isEmpty()) return fail(4000, "缺少参数");
            Dyn topic = st.topic(name);
            List<Dyn> list = visible(st, c.user.id, d -> d.category != TOPIC && name.equals(d.topic));
            if (c.body.has("nickname")) {
                String word = c.str("nickname") == null ? "" : c.str("nickname");
                Set<String> seen = new LinkedHashSet<>();
                List<Dyn> members = new ArrayList<>();
                for (Dyn d : list) {
                    Store.User u = s.store.byId(d.userId);
                    if (u == null || !name(u).contains(word) || !seen.add(d.userId)) continue;
                    if (topic != null && (d.userId.equals(topic.hostId) || topic.managers.contains(d.userId))) continue;
                    members.add(d);
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("total", members.size());
                out.put("data", rowList(st, members, c.user.id));
                return ok(out);
            }
            if ("DESC".equals(c.str("order_hot"))) {
                list.sort(Comparator.comparingInt((Dyn d) -> -st.heat(d)).thenComparing(SocialRoutes::newestFirst));
            } else if ("ASC".equals(c.str("order_create"))) {
                Collections.reverse(list);
            }
            return ok(rows(st, list, c));
        });
        // every kind of dynamic (the screens keep the kinds they show by dynCategory) whose title, text,
        // topic, place or author's name holds the keyword
        route(s, st, "/api/v1/soc/dynamics/search", c -> {
            String word = c.str("keyword") == null ? "" : c.str("keyword").trim();
            if (word.isEmpty()) return ok(StandInServer.page(Collections.emptyList(), 1));
            return ok(rows(st, visible(st, c.user.id, d -> {
                Store.User u = s.store.byId(d.userId);
                return d.title.contains(word) || text(d).contains(word) || (d.topic != null && d.topic.contains(word))
                        || d.addr.contains(word) || (u != null && name(u).contains(word));
            }), c));
        });

        // ---- praise and collection toggles
        route(s, st, "/api/v1/soc/praise/add", c -> {
            Dyn d = st.dyn(c.str("cont_id"));
            if (d == null || !st.visible(d, c.user.id)) return fail(2018, "动态不存在");
            Mark p = toggle(st, st.praises, c.user.id, d.id);
            if (p != null && !d.userId.equals(c.user.id)) Notices.add(s, d.userId, 3, praiseNotice(p, d, null, c.user));
            return ok(null);
        });
        route(s, st, "/api/v1/soc/interactive/praise/comment/add", c -> {
            Comment m = st.comment(c.str("cont_id"));
            if (m == null) return fail(4013, "条件错误");
            Mark p = toggle(st, st.praises, c.user.id, m.id);
            Dyn d = st.dyn(m.dynId);
            if (p != null && d != null && !m.userId.equals(c.user.id)) Notices.add(s, m.userId, 3, praiseNotice(p, d, m, c.user));
            return ok(null);
        });
        route(s, st, "/api/v1/soc/collection/add", c -> {
            Dyn d = st.dyn(c.str("cont_id"));
            if (d == null) return fail(2018, "动态不存在");
            Mark m = toggle(st, st.collections, c.user.id, d.id);
            if (m != null && !d.userId.equals(c.user.id)) {
                Map<String, Object> n = aboutDynamic(d);
                n.put("collId", m.id);
                n.put("collDynId", d.id);
                n.put("collUserId", c.user.id);
                n.put("uPortrait", portrait(c.user));
                n.put("uNickname", name(c.user));
                Notices.add(s, d.userId, 6, n);
            }
            return ok(null);
        });
        // who praised a dynamic or a comment, latest first
        route(s, st, "/api/v1/soc/interactive/praise/list", c -> {
            String id = c.str("id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = st.praises.size() - 1; i >= 0; i--) {
                Mark m = st.praises.get(i);
                Store.User u = s.store.byId(m.userId);
                if (!m.targetId.equals(id) || u == null) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("userId", u.id);
                r.put("nickname", name(u));
                r.put("portrait", portrait(u));
                r.put("praiseTime", time(m.time));
                r.put("userFriendStatus", st.follows.status(c.user.id, u.id));
                r.put("userFriendRemarks", "");
                out.add(r);
            }
            return ok(StandInServer.page(out, c.num("page", 1)));
        });
        // a user's collections (without uid, the caller's), latest first; category "4" keeps the topics
        for (String path : new String[]{"/api/v1/soc/interactive/collection/list", "/api/v1/user/collection/list"}) {
            route(s, st, path, c -> {
                String uid = uidOrMe(c);
                String category = c.str("category");
                List<Map<String, Object>> out = new ArrayList<>();
                for (int i = st.collections.size() - 1; i >= 0; i--) {
                    Mark m = st.collections.get(i);
                    Dyn d = st.dyn(m.targetId);
                    if (!m.userId.equals(uid) || d == null || !st.visible(d, c.user.id)) continue;
                    if (category != null && !category.isEmpty() && !category.equals(String.valueOf(d.category))) continue;
                    Map<String, Object> r = row(st, d, c.user.id);
                    // the same row under the names the collections screen reads (UserCollectionInfo)
                    Dyn topic = d.topic == null ? null : st.topic(d.topic);
                    r.put("dynamicTitle", d.title);
                    r.put("dynamicAddr", d.addr);
                    r.put("dynamicCategory", d.category);
                    r.put("dynamicTopic", topic == null ? "" : topic.id);
                    r.put("dynamicCont", r.get("dynCont"));
                    r.put("collTime", time(m.time));
                    out.add(r);
                }
                return ok(StandInServer.page(out, c.num("page", 1)));
            });
        }

        // ---- comments
        for (String path : new String[]{"/api/v1/soc/image/comment/list", "/api/v1/soc/video/comment/list"}) {
            route(s, st, path, c -> {
                Dyn d = st.dyn(c.str("dyn_id"));
                if (d == null || !st.visible(d, c.user.id)) return fail(2018, "动态不存在");
                List<Comment> top = new ArrayList<>();
                for (Comment m : st.comments) if (m.dynId.equals(d.id) && m.parentId == null) top.add(m);
                Comparator<Comment> byTime = Comparator.comparingInt(m -> Integer.parseInt(m.id));
                if ("DESC".equals(c.str("order_praise_num"))) {
                    top.sort(Comparator.comparingInt((Comment m) -> -st.count(st.praises, m.id)).thenComparing(byTime.reversed()));
                } else {
                    top.sort("ASC".equals(c.str("order_create_time")) ? byTime : byTime.reversed());
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Comment m : top) {
                    Map<String, Object> r = comment(st, m, c.user.id);
                    r.put("comParentId", "0");
                    List<Map<String, Object>> children = new ArrayList<>();
                    for (Comment reply : st.comments) {
                        if (!m.id.equals(reply.parentId)) continue;
                        Map<String, Object> cr = comment(st, reply, c.user.id);
                        Store.User target = s.store.byId(reply.targetUserId);
                        Map<String, Object> t = new LinkedHashMap<>();
                        t.put("nickname", target == null ? "" : name(target));
                        t.put("portrait", target == null ? "" : portrait(target));
                        t.put("userId", reply.targetUserId);
                        cr.put("commentTarget", t);
                        children.add(cr);
                    }
                    r.put("commentChild", children);
                    out.add(r);
                }
                return ok(StandInServer.page(out, c.num("page", 1)));
            });
        }
        // a reply (comment_id set) hangs under the top comment of its thread and answers that comment's author
        for (String path : new String[]{"/api/v1/soc/image/comment/create", "/api/v1/soc/video/comment/create"}) {
            route(s, st, path, c -> {
                Dyn d = st.dyn(c.str("dyn_id"));
                if (d == null || !st.visible(d, c.user.id)) return fail(2018, "动态不存在");
                String content = c.str("content");
                if (content == null || content.trim().isEmpty()) return fail(4000, "缺少参数");
                Comment m = new Comment();
                String to = c.str("comment_id");
                if (to != null && !to.isEmpty()) {
                    Comment parent = st.comment(to);
                    if (parent == null || !parent.dynId.equals(d.id)) return fail(4013, "条件错误");
                    m.parentId = parent.parentId != null ? parent.parentId : parent.id;
                    m.targetUserId = parent.userId;
                } else {
                    m.targetUserId = d.userId;
                }
                m.id = st.nextId();
                m.dynId = d.id;
                m.userId = c.user.id;
                m.content = content;
                m.created = System.currentTimeMillis();
                st.comments.add(m);
                if (!m.targetUserId.equals(c.user.id)) {
                    Comment parent = m.parentId == null ? null : st.comment(m.parentId);
                    Map<String, Object> n = aboutDynamic(d);
                    n.put("uPortrait", portrait(c.user));
                    n.put("uNickname", name(c.user));
                    n.put("comId", m.id);
                    n.put("comUserId", m.userId);
                    n.put("comParentId", m.parentId == null ? "0" : m.parentId);
                    n.put("comTragetId", m.targetUserId);
                    n.put("comType", String.valueOf(d.category));
                    n.put("comDynId", d.id);
                    n.put("comCont", m.content);
                    n.put("parentComCont", parent == null ? "" : parent.content);
                    Notices.add(s, m.targetUserId, 2, n);
                }
                return ok(null);
            });
        }
        // by the comment's author or the dynamic's; its replies go with it
        route(s, st, "/api/v1/soc/comment/del", c -> {
            Comment m = st.comment(c.str("id"));
            if (m == null) return fail(4013, "条件错误");
            Dyn d = st.dyn(m.dynId);
            if (!m.userId.equals(c.user.id) && (d == null || !d.userId.equals(c.user.id))) return fail(2027, "只有创建人才能修改动态");
            List<String> gone = new ArrayList<>();
            for (Comment x : st.comments) if (x == m || m.id.equals(x.parentId)) gone.add(x.id);
            st.comments.removeIf(x -> gone.contains(x.id));
            st.praises.removeIf(x -> gone.contains(x.targetId));
            return ok(null);
        });

        // ---- topics: host, managers, ranking
        route(s, st, "/api/v1/soc/interactive/topic/admin/check", c -> {
            Dyn t = st.dyn(c.str("id"));
            if (t == null || t.category != TOPIC) return fail(2025, "话题ID不存在");
            int contribution = st.contribution(c.user.id, t.title);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("tel", "400-100-200");
            out.put("is_check", t.hostId == null && !t.managers.contains(c.user.id) && contribution >= HOST_CONTRIBUTION ? 1 : 0);
            out.put("tm_examine", c.user.id.equals(t.hostId) ? "1" : null);
            out.put("tm_examine_refuse_reason", t.hostId != null && !c.user.id.equals(t.hostId) ? "该话题已有主持人" : null);
            out.put("dynamicsNum", String.valueOf(contribution));
            return ok(out);
        });
        // nobody reviews applications here: one that meets the check makes the applicant the host
        route(s, st, "/api/v1/soc/topic/admin/add", c -> {
            Dyn t = st.dyn(c.str("id"));
            if (t == null || t.category != TOPIC) return fail(2025, "话题ID不存在");
            if (t.hostId != null) return fail(2019, "话题主持人错误");
            if (st.contribution(c.user.id, t.title) < HOST_CONTRIBUTION) return fail(2020, "话热度不够");
            t.hostId = c.user.id;
            t.managers.remove(c.user.id);
            Notices.system(s, c.user.id, c.user.id, "你已成为话题#" + t.title + "#的主持人");
            return ok(null);
        });
        route(s, st, "/api/v1/soc/topic/admin/list", c -> {
            Dyn t = st.dyn(c.str("id"));
            if (t == null || t.category != TOPIC) return fail(2025, "话题ID不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            if (t.hostId != null) ids.add(t.hostId);
            ids.addAll(t.managers);
            for (String id : ids) {
                Store.User u = s.store.byId(id);
                if (u == null) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("userId", u.id);
                r.put("phone", u.phone);
                r.put("nickname", name(u));
                r.put("portrait", portrait(u));
                r.put("topicManageType", id.equals(t.hostId) ? "1" : "2");
                r.put("gender", String.valueOf(u.info.get("gender")));
                r.put("userFriendStatus", st.follows.status(c.user.id, u.id));
                r.put("userFriendRemarks", "");
                out.add(r);
            }
            return ok(out);
        });
        route(s, st, "/api/v1/soc/topic/admin/admin", c -> {
            Dyn t = st.dyn(c.str("id"));
            if (t == null || t.category != TOPIC) return fail(2025, "话题ID不存在");
            if (!c.user.id.equals(t.hostId)) return fail(2021, "设置话题管理员需要主持人权限");
            String uid = c.str("uid");
            if (uid == null || s.store.byId(uid) == null) return fail(4035, "用户不存在");
            if (uid.equals(t.hostId) || t.managers.contains(uid)) return fail(2022, "此用户是管理员");
            t.managers.add(uid);
            Notices.system(s, uid, c.user.id, name(c.user) + "邀请你成为话题#" + t.title + "#的管理员");
            return ok(null);
        });
        route(s, st, "/api/v1/soc/topic/admin/del", c -> {
            Dyn t = st.dyn(c.str("id"));
            if (t == null || t.category != TOPIC) return fail(2025, "话题ID不存在");
            if (!c.user.id.equals(t.hostId)) return fail(2021, "设置话题管理员需要主持人权限");
            if (!t.managers.remove(c.str("uid"))) return fail(2023, "此用户不是话题管理员");
            return ok(null);
        });
        // type "1": the host steps down; otherwise a manager leaves
        route(s, st, "/api/v1/soc/topic/admin/quit", c -> {
            Dyn t = st.dyn(c.str("id"));
            if (t == null || t.category != TOPIC) return fail(2025, "话题ID不存在");
            if ("1".equals(c.str("type"))) {
                if (!c.user.id.equals(t.hostId)) return fail(2019, "话题主持人错误");
                t.hostId = null;
            } else if (!t.managers.remove(c.user.id)) {
                return fail(2023, "此用户不是话题管理员");
            }
            return ok(null);
        });
        route(s, st, "/api/v1/soc/contribution/ranking", c -> {
            Dyn t = st.dyn(c.str("id"));
            if (t == null || t.category != TOPIC) return fail(2025, "话题ID不存在");
            Map<String, Dyn> best = new LinkedHashMap<>(); // each contributor's hottest dynamic in the topic
            for (Dyn d : st.inTopic(t.title)) {
                Dyn b = best.get(d.userId);
                if (b == null || st.heat(d) > st.heat(b)) best.put(d.userId, d);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, Dyn> e : best.entrySet()) {
                Store.User u = s.store.byId(e.getKey());
                if (u == null) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("conDynId", e.getValue().id);
                r.put("conUserId", u.id);
                r.put("conTotalNum", String.valueOf(st.contribution(u.id, t.title)));
                r.put("uPortrait", portrait(u));
                r.put("uNickname", name(u));
                r.put("uFansNumber", String.valueOf(st.follows.followers(u.id).size()));
                r.put("ufStatus", st.follows.status(c.user.id, u.id));
                out.add(r);
            }
            out.sort(Comparator.comparingInt(r -> -Integer.parseInt((String) r.get("conTotalNum"))));
            return ok(out);
        });

        // ---- reports
        route(s, st, "/api/v1/user/report/list", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < REPORT_TYPES.length; i++) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("reportTypeId", i + 1);
                r.put("reportTypeName", REPORT_TYPES[i]);
                out.add(r);
            }
            return ok(out);
        });
        route(s, st, "/api/v1/user/report/add", c -> {
            int type = c.num("type", 0);
            if (c.str("cover_id") == null || type < 1 || type > REPORT_TYPES.length) return fail(4000, "缺少参数");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userId", c.user.id);
            r.put("coverId", c.str("cover_id"));
            r.put("category", c.str("category"));
            r.put("subCategory", c.str("sub_category"));
            r.put("type", REPORT_TYPES[type - 1]);
            r.put("content", c.str("content"));
            List<String> images = new ArrayList<>();
            JsonElement e = c.body.get("images");
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) images.add(x.getAsString());
            r.put("images", images);
            r.put("time", time(System.currentTimeMillis()));
            st.reports.add(r);
            Notices.system(s, c.user.id, c.user.id, "我们已收到你的举报（" + REPORT_TYPES[type - 1] + "），会尽快处理");
            return ok(null);
        });

        // ---- banner: the server holds one, pointing at the community page
        for (String path : new String[]{"/api/v1/advert/banner/list", "/api/v1/advert/banner/list "}) {
            route(s, st, path, c -> {
                if (st.banners.isEmpty()) st.banners.add(banner(s));
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("banner", st.banners);
                return ok(out);
            });
        }

        // ---- rewards: orders are made, never paid (billing answers unpaid)
        route(s, st, "/api/v1/unite/wechat/reward", c -> {
            Object o = order(st, c, "2");
            if (o instanceof StandInServer.Reply) return (StandInServer.Reply) o;
            Order order = (Order) o;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("prepayid", "wx" + order.id);
            out.put("appid", "wx-standin");
            out.put("partnerid", "standin");
            out.put("noncestr", Long.toHexString(order.created));
            out.put("timestamp", order.created / 1000);
            out.put("sign", Integer.toHexString(("wx" + order.id + order.created).hashCode()));
            return ok(out);
        });
        route(s, st, "/api/v1/unite/alipay/reward", c -> {
            Object o = order(st, c, "3");
            if (o instanceof StandInServer.Reply) return (StandInServer.Reply) o;
            Order order = (Order) o;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("body", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + order.id
                    + "&total_amount=" + String.format("%.2f", order.cents / 100.0) + "&subject=打赏");
            return ok(out);
        });
        // from the wallet balance, with the pay password
        route(s, st, "/api/v1/soc/interactive/balance/reward/add", c -> {
            String pwd = st.payPasswords.get(c.user.id);
            if (pwd == null) return fail(2101, "请设置支付密码");
            if (!pwd.equals(c.str("pay_pwd"))) return fail(2006, "支付密码错误");
            Object o = order(st, c, "1");
            if (o instanceof StandInServer.Reply) return (StandInServer.Reply) o;
            Order order = (Order) o;
            Object b = c.user.info.get("balance");
            double balance = b == null ? 0 : Double.parseDouble(b.toString());
            if (balance * 100 < order.cents) {
                st.orders.remove(order);
                return fail(2005, "用户余额不足");
            }
            c.user.info.put("balance", String.format("%.2f", balance - order.cents / 100.0));
            order.paid = true;
            Dyn d = st.dyn(order.dynId);
            if (!d.userId.equals(c.user.id)) {
                Map<String, Object> n = aboutDynamic(d);
                n.put("uPortrait", portrait(c.user));
                n.put("uNickname", name(c.user));
                n.put("total", order.cents);
                Notices.add(s, d.userId, 4, n);
            }
            return ok(null);
        });
        // the paid rewards of a dynamic, one row per rewarding user, by reward time
        route(s, st, "/api/v1/soc/interactive/balance/reward/list", c -> {
            Map<String, Map<String, Object>> byUser = new LinkedHashMap<>();
            for (Order o : st.orders) {
                Store.User u = s.store.byId(o.userId);
                if (!o.paid || !o.dynId.equals(c.str("id")) || u == null) continue;
                Map<String, Object> r = byUser.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
                r.put("userId", u.id);
                r.put("nickname", name(u));
                r.put("portrait", portrait(u));
                r.put("phone", u.phone);
                r.put("gender", number(u.info.get("gender")));
                r.put("rewardTime", time(o.created));
                r.put("total", (Integer) r.getOrDefault("total", 0) + o.cents);
                r.put("userFriendStatus", st.follows.status(c.user.id, u.id));
                r.put("userFriendRemarks", "");
            }
            List<Map<String, Object>> out = new ArrayList<>(byUser.values());
            if ("DESC".equals(c.str("order_create_time"))) Collections.reverse(out);
            return ok(out);
        });
        route(s, st, "/api/v1/user/set/pay/pwd", c -> {
            String pwd = c.str("pay_pwd");
            if (pwd == null || pwd.isEmpty()) return fail(4000, "缺少参数");
            if (!pwd.equals(c.str("pay_pwd_again"))) return fail(4013, "条件错误");
            if (!s.store.useCode(c.user.phone, c.str("verify_code"))) return fail(4012, "验证码错误或过期");
            st.payPasswords.put(c.user.id, pwd);
            return ok(null);
        });

        // ---- follows
        route(s, st, "/api/v1/user/friend/add", c -> {
            String id = c.str("friend_id");
            if (id == null || s.store.byId(id) == null) return fail(4035, "用户不存在");
            if (id.equals(c.user.id)) return fail(4013, "条件错误");
            if (!st.follows.add(c.user.id, id)) return fail(2200, "好友已存在");
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("uPortrait", portrait(c.user));
            n.put("uNickname", name(c.user));
            n.put("ufId", st.follows.id(c.user.id, id));
            n.put("ufUserId", c.user.id);
            n.put("ufStatus", st.follows.status(id, c.user.id));
            n.put("ufRemarks", "");
            n.put("ufFriendId", id);
            Notices.add(s, id, 5, n);
            return ok(null);
        });
        route(s, st, "/api/v1/user/friend/del", c -> {
            if (!st.follows.remove(c.user.id, c.str("friend_id"))) return fail(2004, "不是你的好友");
            return ok(null);
        });
        // FOLLOWING: whom uid (without it, the caller) follows; FOLLOWER: who follows uid. Statuses are the caller's.
        route(s, st, "/api/v1/user/friend/list", c -> {
            String uid = uidOrMe(c);
            String attention = c.str("attention");
            List<String> ids;
            if ("FOLLOWING".equals(attention)) ids = st.follows.following(uid);
            else if ("FOLLOWER".equals(attention)) ids = st.follows.followers(uid);
            else return fail(4013, "条件错误");
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : ids) {
                Store.User u = s.store.byId(id);
                if (u == null) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("userId", u.id);
                r.put("nickname", name(u));
                r.put("portrait", portrait(u));
                r.put("gender", number(u.info.get("gender")));
                r.put("userFriendRemarks", "");
                r.put("userFriendStatus", st.follows.status(c.user.id, u.id));
                r.put("isMyFriend", st.follows.status(c.user.id, u.id));
                out.add(r);
            }
            return ok(out);
        });
    }

    static final String[] REPORT_TYPES = {"垃圾广告", "色情低俗", "政治敏感", "违法犯罪", "侵犯权益", "人身攻击", "其他"};

    /** Every handler runs under the module's lock, and the profile counts are brought up to date after it. */
    private static void route(StandInServer s, State st, String path, StandInServer.Route r) {
        s.route(path, c -> {
            synchronized (st) {
                try {
                    return r.handle(c);
                } finally {
                    st.refreshCounts();
                }
            }
        });
    }

    /** Copies what the create/edit params carry onto the dynamic (null fields are left as they are). */
    private static void edit(State st, Dyn d, StandInServer.Call c) {
        if (c.str("title") != null) d.title = c.str("title");
        if (c.str("content") != null) d.cont = c.str("content");
        if (c.str("imageUrl") != null) d.url = c.str("imageUrl");
        if (c.str("is_public") != null) d.isPublic = c.str("is_public");
        if (c.str("address") != null) d.addr = c.str("address");
        if (c.str("device") != null) d.device = c.str("device");
        String ratio = c.str("aspectRatio");
        if (ratio != null) {
            try { Float.parseFloat(ratio); d.ratio = ratio; } catch (NumberFormatException e) { /* keep the old ratio */ }
        }
        // the topic comes as "#name#" (or by topic_id); a new name starts that topic, the poster its creator
        Dyn byId = c.str("topic_id") == null ? null : st.dyn(c.str("topic_id"));
        String name = byId != null && byId.category == TOPIC ? byId.title : plain(c.str("topic"));
        if (c.str("topic") != null || byId != null) {
            d.topic = name.isEmpty() ? null : name;
            if (c.str("title") == null && d.category != ARTICLE) d.title = d.topic == null ? "" : "#" + d.topic + "#";
        }
        if (d.topic != null && st.topic(d.topic) == null) {
            Dyn t = new Dyn();
            t.id = st.nextId();
            t.category = TOPIC;
            t.userId = d.userId;
            t.title = d.topic;
            t.url = d.url;
            t.ratio = d.ratio;
            t.created = System.currentTimeMillis();
            st.dyns.add(t);
        }
    }

    /** The topic name without the '#' around it. */
    private static String plain(String topic) {
        return topic == null ? "" : topic.replace("#", "").trim();
    }

    /** "1" host, "2" manager, "0" neither. */
    private static String manageType(Dyn topic, String userId) {
        return userId.equals(topic.hostId) ? "1" : topic.managers.contains(userId) ? "2" : "0";
    }

    private static String uidOrMe(StandInServer.Call c) {
        String uid = c.str("uid");
        return uid == null || uid.isEmpty() ? c.user.id : uid;
    }

    private static int newestFirst(Dyn a, Dyn b) { return Integer.parseInt(b.id) - Integer.parseInt(a.id); }

    /** The dynamics the viewer may see that pass the test, newest first. */
    private static List<Dyn> visible(State st, String viewer, Predicate<Dyn> test) {
        List<Dyn> out = new ArrayList<>();
        for (Dyn d : st.dyns) if (st.visible(d, viewer) && test.test(d)) out.add(d);
        out.sort(SocialRoutes::newestFirst);
        return out;
    }

    /** The list params (SocialDynamicListParam): uid, topic_id, title and category narrow the list. */
    private static List<Dyn> filtered(State st, StandInServer.Call c, Integer category) {
        String uid = c.str("uid"), cat = category != null ? String.valueOf(category) : c.str("category");
        return visible(st, c.user.id, d -> (uid == null || uid.isEmpty() || d.userId.equals(uid))
                && (cat == null || cat.isEmpty() || cat.equals(String.valueOf(d.category))) && matches(st, c, d));
    }

    private static boolean matches(State st, StandInServer.Call c, Dyn d) {
        String topicId = c.str("topic_id"), title = c.str("title");
        if (topicId != null && !topicId.isEmpty()) {
            Dyn t = st.dyn(topicId);
            if (t == null || !t.title.equals(d.topic)) return false;
        }
        return title == null || title.isEmpty() || d.title.contains(title) || text(d).contains(title);
    }

    /** The text of a dynamic: the "content" of its JSON (every block's, for an article). */
    private static String text(Dyn d) {
        if (d.category == TOPIC) return d.intro;
        try {
            JsonElement e = com.google.gson.JsonParser.parseString(d.cont);
            StringBuilder b = new StringBuilder();
            for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : Collections.singletonList(e)) {
                JsonElement t = x.isJsonObject() ? x.getAsJsonObject().get("content") : null;
                if (t != null && !t.isJsonNull()) b.append(t.getAsString()).append('\n');
            }
            return b.toString().trim();
        } catch (RuntimeException e) {
            return d.cont;
        }
    }

    private static Map<String, Object> rows(State st, List<Dyn> list, StandInServer.Call c) {
        Map<String, Object> p = StandInServer.page(list, c.num("page", 1));
        @SuppressWarnings("unchecked") List<Dyn> page = (List<Dyn>) p.get("data");
        p.put("data", rowList(st, page, c.user.id));
        return p;
    }

    private static List<Map<String, Object>> rowList(State st, List<Dyn> list, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Dyn d : list) out.add(row(st, d, viewer));
        return out;
    }

    /** A list row as SocialChildItem reads it. */
    private static Map<String, Object> row(State st, Dyn d, String viewer) {
        Store.User u = st.s.store.byId(d.userId);
        boolean praised = st.mark(st.praises, viewer, d.id) != null;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("dynId", d.id);
        r.put("dynCategory", d.category);
        r.put("dynTitle", d.title);
        r.put("dynUrl", d.url);
        r.put("dynCont", cont(d));
        r.put("dynAspectRatio", d.ratio);
        r.put("dynTopicDynNum", d.category == TOPIC ? st.inTopic(d.title).size() : 0);
        r.put("dynReadNum", d.reads);
        r.put("dynRepostNum", d.reposts);
        r.put("dynCommentNum", st.commentCount(d.id));
        r.put("dynPraiseNum", st.count(st.praises, d.id));
        r.put("dynCreateTime", time(d.created));
        r.put("dynAddr", d.addr);
        r.put("dynPublic", d.isPublic);
        r.put("dynDevice", d.device);
        r.put("dynUserId", d.userId);
        r.put("nickname", u == null ? "" : name(u));
        r.put("portrait", u == null ? "" : portrait(u));
        r.put("dynIntroduction", u == null ? "" : string(u.info.get("introduction")));
        r.put("userFriendStatus", st.follows.status(viewer, d.userId));
        r.put("userFriendRemarks", "");
        r.put("praiseUserId", praised ? viewer : "");
        r.put("praUserId", praised ? viewer : "");
        return r;
    }

    /** A detail as DynamicDetailVO reads it: the row plus the viewer's collection, the topic's host and roles. */
    private static Map<String, Object> detail(State st, Dyn d, String viewer) {
        Map<String, Object> r = row(st, d, viewer);
        r.put("collUserId", st.mark(st.collections, viewer, d.id) != null ? viewer : "");
        r.put("dynRewardNum", st.paidRewards(d.id));
        Store.User host = d.hostId == null ? null : st.s.store.byId(d.hostId);
        if (d.category == TOPIC) {
            r.put("introduction", d.intro);
            r.put("hostId", host == null ? "" : host.id);
            r.put("hostNickname", host == null ? "" : name(host));
            r.put("hostPortrait", host == null ? "" : portrait(host));
            r.put("selfManageType", manageType(d, viewer));
            r.put("topicName", d.title);
        } else {
            r.put("introduction", r.get("dynIntroduction"));
            r.put("topicName", d.topic == null ? "" : d.topic);
        }
        String fansOf = host != null ? host.id : d.userId;
        r.put("uFansNumber", String.valueOf(st.follows.followers(fansOf).size()));
        return r;
    }

    /** dynCont as stored; a topic's is made from its background and introduction. */
    private static String cont(Dyn d) {
        if (d.category != TOPIC) return d.cont;
        JsonObject o = new JsonObject();
        o.addProperty("imgUrl", d.url);
        o.addProperty("content", d.intro);
        return o.toString();
    }

    /** A comment as CommentListVO / CommentChildVO read it. */
    private static Map<String, Object> comment(State st, Comment m, String viewer) {
        Store.User u = st.s.store.byId(m.userId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("comId", m.id);
        r.put("comCont", m.content);
        r.put("comPraiseNum", String.valueOf(st.count(st.praises, m.id)));
        r.put("comCreateTime", time(m.created));
        r.put("nickname", u == null ? "" : name(u));
        r.put("portrait", u == null ? "" : portrait(u));
        r.put("comTargetId", m.targetUserId);
        r.put("praiseUserId", st.mark(st.praises, viewer, m.id) != null ? viewer : "");
        return r;
    }

    /** Removes the user's mark on the target, or adds one and answers it. */
    private static Mark toggle(State st, List<Mark> marks, String userId, String targetId) {
        Mark m = st.mark(marks, userId, targetId);
        if (m != null) {
            marks.remove(m);
            return null;
        }
        m = new Mark(st.nextId(), userId, targetId);
        marks.add(m);
        return m;
    }

    /** A reward order for dyn_id of total_fee yuan, or the failure to answer. */
    private static Object order(State st, StandInServer.Call c, String channel) {
        Dyn d = st.dyn(c.str("dyn_id"));
        if (d == null) return fail(2018, "动态不存在");
        int cents;
        try {
            cents = (int) Math.round(Double.parseDouble(c.str("total_fee")) * 100);
        } catch (RuntimeException e) {
            return fail(4000, "缺少参数");
        }
        if (cents <= 0) return fail(4024, "低于最低限额的金额");
        Order o = new Order();
        o.id = st.nextId();
        o.dynId = d.id;
        o.userId = c.user.id;
        o.channel = channel;
        o.cents = cents;
        o.created = System.currentTimeMillis();
        st.orders.add(o);
        return o;
    }

    private static Map<String, Object> banner(StandInServer s) throws Exception {
        BufferedImage img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, new Color(0x2EC4B6), 750, 300, new Color(0x3A86FF)));
        g.fillRect(0, 0, 750, 300);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("bannerId", "1");
        b.put("bannerDawnId", "");
        b.put("bannerTitle", UserRoutes.PAGES.get("society"));
        b.put("bannerImage", s.saveFile("files/banner", "society.png", png.toByteArray()));
        b.put("bannerCategory", "1");
        b.put("bannerLink", s.base() + "pages/society.html");
        b.put("bannerPosition", "1");
        b.put("bannerPlatform", "0");
        b.put("bannerStartTime", time(System.currentTimeMillis()));
        b.put("bannerEndTime", "");
        b.put("bannerSortTime", "1");
        b.put("bannerStatus", "1");
        b.put("bannerType", "1");
        return b;
    }

    // ---- notices

    /** The fields of a notice row that name the dynamic it is about (its text, not its JSON). */
    private static Map<String, Object> aboutDynamic(Dyn d) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("title", d.title);
        n.put("dynId", d.id);
        n.put("dynUrl", d.url);
        n.put("dynCont", text(d));
        n.put("dynCategory", String.valueOf(d.category));
        return n;
    }

    /** A praise notice (PraiseNoticeVO): praType is the dynamic's category, or 7 for a comment. */
    private static Map<String, Object> praiseNotice(Mark p, Dyn d, Comment m, Store.User from) {
        Map<String, Object> n = aboutDynamic(d);
        n.put("praId", p.id);
        n.put("praContId", p.targetId);
        n.put("praUserId", from.id);
        n.put("praType", m != null ? COMMENT_PRAISE : d.category);
        n.put("uPortrait", portrait(from));
        n.put("uNickname", name(from));
        n.put("comCont", m == null ? "" : m.content);
        return n;
    }

    // ---- users

    static String name(Store.User u) { return string(u.info.get("name")); }

    static String portrait(Store.User u) { return string(u.info.get("portraitUri")); }

    private static String string(Object o) { return o == null ? "" : o.toString(); }

    private static int number(Object o) {
        try { return o == null ? 0 : (int) Double.parseDouble(o.toString()); } catch (NumberFormatException e) { return 0; }
    }
}
