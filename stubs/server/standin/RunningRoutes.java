// Part of the stand-in server (see StandInServer): the running module. Runs: /api/v1/sport/run/add, edit,
// detail, list, del, save (cover), count, aggregate (seven days), run-now-user-detail and -praise; the
// user's totals the run tab reads (mileage, duration, runNum, heat, life in the profile). Routes made from
// a run: /api/v1/sport/gauntlet/add, index (mine, near a point, hot), detail, list (ranking),
// gauntlet-run/join and gauntlet-run/list (challenges); route comments and praise: /api/v1/sport/comment/*,
// /api/v1/sport/praise/*. Tables: /api/v1/sport/road/related, /api/v1/sport/heat/related,
// /api/v1/sport/share-poster. Sport settings: /api/v1/user/settings/detail and edit. The weather the run
// tab shows: plain GET /weather.
package standin;

import static standin.StandInServer.GSON;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class RunningRoutes {
    private RunningRoutes() {}

    /** One recorded run: made by run/add, filled by run/edit (status "3" = finished). */
    static final class Run {
        final String id, userId;
        String status = "1", startLng, startLat, title, introduce, cover, totalTime = "00:00:00";
        long start = System.currentTimeMillis(), end;
        double metres;
        long seconds;
        int steps;
        List<double[]> track = new ArrayList<>();          // {lat, lng}
        List<Map<String, String>> tags = new ArrayList<>(); // mileage_tag {lng, lat}
        Run(String id, String userId) { this.id = id; this.userId = userId; }
    }

    /** A route ("gauntlet") made from a run; runIds are the runs done on it, the first is the one it was made from. */
    static final class Route {
        final String id, userId;
        String runId, url, title, presentation, roadType, lineType, roadUrl;
        int metres;
        int examine = 1; // the stand-in has no reviewer: a route is approved when made
        long created = System.currentTimeMillis();
        List<Map<String, Object>> coordinate = new ArrayList<>();
        final List<String> runIds = new ArrayList<>();
        Route(String id, String userId) { this.id = id; this.userId = userId; }
    }

    static final class Comment {
        final String id, routeId, userId, parentId, targetId, text;
        final long created = System.currentTimeMillis();
        Comment(String id, String routeId, String userId, String parentId, String targetId, String text) {
            this.id = id; this.routeId = routeId; this.userId = userId; this.parentId = parentId; this.targetId = targetId; this.text = text;
        }
    }

    static final class State {
        int ids = 1;
        final Map<String, Run> runs = new LinkedHashMap<>();
        final Map<String, Route> routes = new LinkedHashMap<>();
        final Map<String, Comment> comments = new LinkedHashMap<>();
        final Map<String, Map<String, String>> praises = new HashMap<>(); // "type:dataId" -> user id -> praise id
        final Map<String, String> settings = new HashMap<>();             // user id -> settingsMsg JSON
        final Map<String, String> images = new HashMap<>();               // drawn picture -> URL
        String next() { return String.valueOf(ids++); }
    }

    /** A finished run counts for a route when it starts this near the route's start and covers its length. */
    static final double JOIN_RADIUS = 500;

    static void register(StandInServer s) {
        State st = new State();
        Store store = s.store;
        // the H5 pages the run screens open through /api/v1/unite/forward
        UserRoutes.PAGES.put("endRun", "运动完成");
        UserRoutes.PAGES.put("sportReport", "运动报告");

        s.route("/api/v1/sport/run/add", c -> { synchronized (st) {
            if (c.str("run_start_longitude") == null || c.str("run_start_latitude") == null) return fail(4000, "缺少参数");
            Run r = new Run(st.next(), c.user.id);
            r.startLng = c.str("run_start_longitude");
            r.startLat = c.str("run_start_latitude");
            st.runs.put(r.id, r);
            AngelRoutes.runStarted(s, c.user.id, "");
            return ok(map("runId", r.id));
        }});
        s.route("/api/v1/sport/run/edit", c -> { synchronized (st) {
            Run r = st.runs.get(c.str("run_id"));
            if (r == null || !r.userId.equals(c.user.id)) return fail(4001, "跑步记录不存在");
            if (c.body.has("title")) r.title = c.str("title");
            if (c.body.has("introduce")) r.introduce = c.str("introduce");
            if (c.body.has("total_mileage")) r.metres = number(c.str("total_mileage"));
            if (c.body.has("total_time")) { r.totalTime = c.str("total_time"); r.seconds = seconds(r.totalTime); }
            if (c.body.has("total_step")) r.steps = (int) number(c.str("total_step"));
            if (c.body.has("coordinate")) {
                r.track = new ArrayList<>();
                for (JsonElement e : array(c.body.get("coordinate"))) {
                    r.track.add(new double[]{e.getAsJsonObject().get("lat").getAsDouble(), e.getAsJsonObject().get("lng").getAsDouble()});
                }
            }
            if (c.body.has("mileage_tag")) {
                r.tags = new ArrayList<>();
                for (JsonElement e : array(c.body.get("mileage_tag"))) {
                    Map<String, String> t = new LinkedHashMap<>();
                    t.put("lng", e.getAsJsonObject().get("lng").getAsString());
                    t.put("lat", e.getAsJsonObject().get("lat").getAsString());
                    r.tags.add(t);
                }
            }
            boolean finishing = "3".equals(c.str("run_status")) && !"3".equals(r.status);
            if (c.str("run_status") != null) r.status = c.str("run_status");
            r.end = System.currentTimeMillis();
            if ("3".equals(r.status)) joinRoutes(st, r);
            if (finishing) AngelRoutes.runFinished(s, c.user.id, r.metres / 1000);
            totals(st, c.user);
            return ok(map("runId", r.id));
        }});
        s.route("/api/v1/sport/run/del", c -> { synchronized (st) {
            Run r = st.runs.get(c.str("run_id"));
            if (r == null || !r.userId.equals(c.user.id)) return fail(4001, "跑步记录不存在");
            st.runs.remove(r.id);
            for (Route rt : st.routes.values()) rt.runIds.remove(r.id);
            totals(st, c.user);
            return ok(null);
        }});
        s.route("/api/v1/sport/run/save", c -> { synchronized (st) {
            Run r = st.runs.get(c.str("run_id"));
            if (r == null || !r.userId.equals(c.user.id)) return fail(4001, "跑步记录不存在");
            r.cover = c.str("run_cover_image");
            return ok(null);
        }});
        s.route("/api/v1/sport/run/detail", c -> { synchronized (st) {
            Run r = st.runs.get(c.str("run_id"));
            return r == null ? fail(4001, "跑步记录不存在") : ok(runVO(store, r, null));
        }});
        // a user's runs, newest first: finished ones unless run_status says otherwise; is_page 1 gives a page of 10
        s.route("/api/v1/sport/run/list", c -> { synchronized (st) {
            String uid = c.str("uid") == null ? c.user.id : c.str("uid");
            String status = c.str("run_status") == null ? "3" : c.str("run_status");
            String year = c.str("year");
            double[] at = location(c);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Run r : newestFirst(st.runs.values())) {
                if (!r.userId.equals(uid) || !status.equals(r.status)) continue;
                if (year != null && !year.isEmpty() && !time(r.start).startsWith(year)) continue;
                rows.add(runVO(store, r, at));
            }
            return ok(c.num("is_page", 0) == 1 ? StandInServer.page(rows, c.num("page", 1)) : all(rows));
        }});
        s.route("/api/v1/sport/run/count", c -> { synchronized (st) {
            int n = 0;
            for (Run r : st.runs.values()) if (!"3".equals(r.status)) n++;
            return ok(map("count", String.valueOf(n)));
        }});
        // the last seven days of a user's finished runs, oldest day first
        s.route("/api/v1/sport/run/aggregate", c -> { synchronized (st) {
            String uid = c.str("uid") == null ? c.user.id : c.str("uid");
            String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            List<Map<String, Object>> days = new ArrayList<>();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -6);
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                int num = 0;
                double metres = 0;
                for (Run r : st.runs.values()) {
                    if (r.userId.equals(uid) && "3".equals(r.status) && time(r.start).startsWith(date)) { num++; metres += r.metres; }
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("weekName", weeks[day.get(Calendar.DAY_OF_WEEK) - 1]);
                d.put("runDate", date);
                d.put("runNum", num);
                d.put("runMileage", km(metres));
                days.add(d);
            }
            return ok(days);
        }});
        s.route("/api/v1/sport/run-now-user-detail", c -> { synchronized (st) {
            Store.User u = store.byId(c.str("friend_id"));
            if (u == null) return fail(4035, "用户不存在");
            boolean running = false;
            for (Run r : st.runs.values()) if (r.userId.equals(u.id) && !"3".equals(r.status)) running = true;
            double mileage = number(String.valueOf(u.info.get("mileage"))), hours = number(String.valueOf(u.info.get("duration")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("uPortrait", u.info.get("portraitUri"));
            d.put("uNickname", u.info.get("name"));
            d.put("uMileage", String.valueOf(u.info.get("mileage")));
            d.put("uDuration", String.valueOf(u.info.get("duration")));
            d.put("uStatus", running ? "1" : "0");
            d.put("isPraise", praiseOf(st, "runner", u.id, c.user.id) != null ? "1" : "0");
            d.put("pace", pace((long) (hours * 3600), mileage * 1000));
            d.put("uLife", String.valueOf(u.info.get("life")));
            return ok(d);
        }});
        s.route("/api/v1/sport/run-now-user-praise", c -> { synchronized (st) {
            Store.User u = store.byId(c.str("friend_id"));
            if (u == null) return fail(4035, "用户不存在");
            if (praiseOf(st, "runner", u.id, c.user.id) != null) return fail(4001, "已经点过赞了");
            st.praises.computeIfAbsent("runner:" + u.id, k -> new LinkedHashMap<>()).put(c.user.id, st.next());
            return ok(null);
        }});

        s.route("/api/v1/sport/gauntlet/add", c -> { synchronized (st) {
            Run r = st.runs.get(c.str("sg_run_id"));
            if (r == null || !r.userId.equals(c.user.id) || !"3".equals(r.status)) return fail(4001, "跑步记录不存在");
            if (blank(c.str("sg_title")) || blank(c.str("sg_url"))) return fail(4000, "缺少参数");
            Route rt = new Route(st.next(), c.user.id);
            rt.runId = r.id;
            rt.url = c.str("sg_url");
            rt.title = c.str("sg_title");
            rt.presentation = c.str("sg_presentation");
            rt.roadType = c.str("sg_road_type");
            rt.lineType = c.str("sg_line_type");
            rt.roadUrl = c.str("sg_road_url");
            rt.metres = c.num("sg_total_mileage", 0);
            for (JsonElement e : array(c.body.get("coordinate"))) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("lat", e.getAsJsonObject().get("lat").getAsDouble());
                p.put("lng", e.getAsJsonObject().get("lng").getAsDouble());
                JsonElement k = e.getAsJsonObject().get("kilometre");
                p.put("kilometre", k == null || k.isJsonNull() ? 0 : k.getAsInt());
                rt.coordinate.add(p);
            }
            if (rt.coordinate.isEmpty()) return fail(4000, "缺少路线坐标");
            rt.runIds.add(r.id);
            st.routes.put(rt.id, rt);
            return ok(routeVO(s, st, rt, c.user, null));
        }});
        // u_id: that user's routes (any review state), newest first. Otherwise approved routes by the filters,
        // ordered by people and runs when asked (hot), else by distance from the given point (nearby).
        s.route("/api/v1/sport/gauntlet/index", c -> { synchronized (st) {
            String uid = c.str("u_id");
            double[] at = location(c);
            List<Route> list = new ArrayList<>();
            for (Route rt : st.routes.values()) {
                if (uid != null) { if (rt.userId.equals(uid)) list.add(rt); continue; }
                // Every route here is made with examine 1, so this approved-only filter, like the
                // same check in joinRoutes, never drops a route.
                if ("1".equals(c.str("examine")) && rt.examine != 1) continue;
                if (c.str("sg_line_type") != null && !c.str("sg_line_type").equals(rt.lineType)) continue;
                if (c.str("sg_road_type") != null && !c.str("sg_road_type").equals(rt.roadType)) continue;
                if (c.str("rd_start") != null && rt.metres < number(c.str("rd_start")) * 1000) continue;
                if (c.str("rd_end") != null && rt.metres >= number(c.str("rd_end")) * 1000) continue;
                list.add(rt);
            }
            if (uid != null) {
                list.sort(Comparator.comparingLong((Route rt) -> rt.created).reversed());
            } else if (c.body.has("order_sg_people_num") || c.body.has("order_sg_run_num") || c.body.has("order_sg_run_num ")) {
                list.sort(Comparator.comparingInt((Route rt) -> people(st, rt)).thenComparingInt(rt -> rt.runIds.size()).reversed());
            } else if (at != null) {
                list.sort(Comparator.comparingDouble(rt -> distance(at, start(rt))));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Route rt : list) rows.add(routeVO(s, st, rt, c.user, at));
            return ok("1".equals(c.str("is_page")) ? StandInServer.page(rows, c.num("page", 1)) : all(rows));
        }});
        s.route("/api/v1/sport/gauntlet/detail", c -> { synchronized (st) {
            Route rt = st.routes.get(c.str("sg_id"));
            return rt == null ? fail(4001, "路线不存在") : ok(routeVO(s, st, rt, c.user, location(c)));
        }});
        // routes the user has run on and did not make, last joined first
        s.route("/api/v1/sport/gauntlet-run/join", c -> { synchronized (st) {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Route> list = new ArrayList<>(st.routes.values());
            list.sort(Comparator.comparingLong((Route rt) -> lastRun(st, rt, c.user.id)).reversed());
            for (Route rt : list) {
                if (!rt.userId.equals(c.user.id) && lastRun(st, rt, c.user.id) > 0) rows.add(routeVO(s, st, rt, c.user, null));
            }
            return ok(StandInServer.page(rows, c.num("page", 1)));
        }});
        // the runs done on a route, newest first (one row per run: "完成N人次")
        s.route("/api/v1/sport/gauntlet-run/list", c -> { synchronized (st) {
            Route rt = st.routes.get(c.str("sg_id"));
            if (rt == null) return fail(4001, "路线不存在");
            List<Run> runs = new ArrayList<>();
            for (String id : rt.runIds) if (st.runs.get(id) != null) runs.add(st.runs.get(id));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Run r : newestFirst(runs)) rows.add(routeRunVO(st, store, rt, r, 0));
            return ok(StandInServer.page(rows, c.num("page", 1)));
        }});
        // a route's ranking, one row per runner (order_friend 1: the runners the user follows, and the user):
        // by the best time of their runs on it, or by how many runs they did there (order_sg_run_num)
        s.route("/api/v1/sport/gauntlet/list", c -> { synchronized (st) {
            Route rt = st.routes.get(c.str("sg_run_id"));
            if (rt == null) return fail(4001, "路线不存在");
            boolean friends = "1".equals(c.str("order_friend"));
            Map<String, Run> best = new LinkedHashMap<>();
            Map<String, Integer> count = new HashMap<>();
            for (String id : rt.runIds) {
                Run r = st.runs.get(id);
                if (r == null) continue;
                Store.User runner = store.byId(r.userId);
                if (friends && !r.userId.equals(c.user.id) && (runner == null || !Follows.status(s, c.user, runner).matches("[13]"))) continue;
                count.merge(r.userId, 1, Integer::sum);
                Run b = best.get(r.userId);
                if (b == null || r.seconds < b.seconds) best.put(r.userId, r);
            }
            List<Run> ranked = new ArrayList<>(best.values());
            Comparator<Run> byTime = Comparator.comparingLong(r -> r.seconds);
            ranked.sort(c.str("order_sg_run_num") != null
                    ? Comparator.comparingInt((Run r) -> -count.get(r.userId)).thenComparing(byTime) : byTime);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Run r : ranked) rows.add(routeRunVO(st, store, rt, r, count.get(r.userId)));
            return ok(all(rows));
        }});

        // a comment on a route; a reply (sc_parent_id) goes under the top comment and is addressed to the
        // author of the comment replied to
        s.route("/api/v1/sport/comment/add", c -> { synchronized (st) {
            Route rt = st.routes.get(c.str("sc_sg_id"));
            if (rt == null) return fail(4001, "路线不存在");
            if (blank(c.str("sc_cont"))) return fail(4001, "请输入评论内容");
            String parentId = "", targetId = "";
            if (!blank(c.str("sc_parent_id"))) {
                Comment p = st.comments.get(c.str("sc_parent_id"));
                if (p == null || !p.routeId.equals(rt.id)) return fail(4001, "评论不存在");
                parentId = p.parentId.isEmpty() ? p.id : p.parentId;
                targetId = p.userId;
            }
            Comment cm = new Comment(st.next(), rt.id, c.user.id, parentId, targetId, c.str("sc_cont"));
            st.comments.put(cm.id, cm);
            return ok(map("sportComId", cm.id));
        }});
        s.route("/api/v1/sport/comment/list", c -> { synchronized (st) {
            String routeId = c.str("sg_id");
            List<Comment> top = new ArrayList<>();
            for (Comment cm : st.comments.values()) if (cm.routeId.equals(routeId) && cm.parentId.isEmpty()) top.add(cm);
            Comparator<Comment> byTime = Comparator.comparingLong(cm -> cm.created);
            if ("DESC".equals(c.str("order_praise_num"))) {
                top.sort(Comparator.comparingInt((Comment cm) -> praisesOf(st, "1", cm.id).size()).reversed().thenComparing(byTime.reversed()));
            } else {
                top.sort("ASC".equals(c.str("order_create_time")) ? byTime : byTime.reversed());
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Comment cm : top) {
                Map<String, Object> row = commentVO(st, store, cm, c.user.id);
                List<Map<String, Object>> children = new ArrayList<>();
                for (Comment ch : st.comments.values()) {
                    if (!ch.parentId.equals(cm.id)) continue;
                    Map<String, Object> child = commentVO(st, store, ch, c.user.id);
                    Store.User t = store.byId(ch.targetId);
                    Map<String, Object> target = new LinkedHashMap<>();
                    target.put("nickname", t == null ? "" : t.info.get("name"));
                    target.put("portrait", t == null ? "" : t.info.get("portraitUri"));
                    target.put("userId", ch.targetId);
                    child.put("sportCommentTarget", target);
                    children.add(child);
                }
                row.put("sportCommentChild", children);
                rows.add(row);
            }
            return ok(StandInServer.page(rows, c.num("page", 1)));
        }});
        // type "1" praises a route comment; other types a run on a route
        s.route("/api/v1/sport/praise/add", c -> { synchronized (st) {
            String type = c.str("type"), id = c.str("data_id");
            if ("1".equals(type) && !st.comments.containsKey(id)) return fail(4001, "评论不存在");
            if (!"1".equals(type) && !st.runs.containsKey(id)) return fail(4001, "跑步记录不存在");
            if (praiseOf(st, type, id, c.user.id) != null) return fail(4001, "已经点过赞了");
            st.praises.computeIfAbsent(type + ":" + id, k -> new LinkedHashMap<>()).put(c.user.id, st.next());
            return ok(null);
        }});
        s.route("/api/v1/sport/praise/del", c -> { synchronized (st) {
            if (praiseOf(st, c.str("type"), c.str("data_id"), c.user.id) == null) return fail(4001, "还没有点赞");
            praisesOf(st, c.str("type"), c.str("data_id")).remove(c.user.id);
            return ok(null);
        }});

        // the choices of the route form; the names are those the route center filters by
        s.route("/api/v1/sport/road/related", c -> {
            List<Map<String, Object>> routeTypes = new ArrayList<>(), pavements = new ArrayList<>(), distances = new ArrayList<>();
            String[] lines = {"体育场", "公园", "景点", "森林", "其他"};
            String[] roads = {"塑胶", "柏油沥青", "水泥", "沙土", "混合路"};
            String[][] ranges = {{"1", "3"}, {"3", "5"}, {"5", "10"}, {"10", "20"}, {"20", "100"}};
            for (int i = 0; i < lines.length; i++) routeTypes.add(map("routTypeId", String.valueOf(i + 1), "routTypeName", lines[i]));
            for (int i = 0; i < roads.length; i++) pavements.add(map("pavementTypeId", String.valueOf(i + 1), "pavementTypeName", roads[i]));
            for (String[] r : ranges) {
                distances.add(map("roadDistanceName", r[0] + "-" + ("100".equals(r[1]) ? "X" : r[1]) + "公里", "roadDistanceStart", r[0], "roadDistanceEnd", r[1]));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("routeType", routeTypes);
            d.put("pavementType", pavements);
            d.put("roadDistance", distances);
            return ok(d);
        });
        // what a heat target amounts to in food (kcal per serving)
        s.route("/api/v1/sport/heat/related", c -> { synchronized (st) {
            Object[][] foods = {
                    {95, "一个苹果", 0, 0xE53935}, {232, "一碗米饭", 0, 0xF5F5F5}, {215, "一罐可乐", 0, 0xB71C1C},
                    {340, "一杯奶茶", 0, 0xD7A86E}, {370, "一块蛋糕", 0, 0xF8BBD0}, {460, "一碗拉面", 0, 0xFFCC80},
                    {500, "一个汉堡", 0, 0x8D6E63}, {550, "一包薯片", 0, 0xFFD54F}, {300, "一个鸡腿", 0, 0xA1887F},
                    {800, "一份披萨", 1, 0xFF7043}, {900, "一份炸鸡套餐", 1, 0xFFA000}};
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object[] f : foods) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("heat", f[0]);
                d.put("heatName", f[1]);
                d.put("imageUrl", picture(s, st, "food-" + f[0], (Integer) f[3], (Integer) f[3], 120, 120));
                d.put("isRecommend", f[2]);
                out.add(d);
            }
            return ok(out);
        }});
        s.route("/api/v1/sport/share-poster", c -> { synchronized (st) {
            Run r = st.runs.get(c.str("run_id"));
            if (r == null) return fail(4001, "跑步记录不存在");
            Store.User u = store.byId(r.userId);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("nickName", u == null ? "" : u.info.get("name"));
            d.put("portrait", u == null ? "" : u.info.get("portraitUri"));
            d.put("createTime", time(r.start));
            d.put("runTotalMileage", km(r.metres));
            d.put("runTotalTime", r.totalTime);
            d.put("runHeat", heat(r.seconds, r.metres));
            d.put("runLife", two(life(r.seconds, r.metres)));
            d.put("pace", pace(r.seconds, r.metres));
            List<Map<String, Object>> posters = new ArrayList<>();
            int[][] colours = {{0x1B5E20, 0x81C784}, {0x0D47A1, 0x64B5F6}, {0xBF360C, 0xFFB74D}};
            for (int i = 0; i < colours.length; i++) {
                posters.add(map("sp_url", picture(s, st, "poster-" + (i + 1), colours[i][0], colours[i][1], 540, 720)));
            }
            d.put("runSharePosterImages", posters);
            return ok(d);
        }});

        s.route("/api/v1/user/settings/detail", c -> { synchronized (st) {
            return ok(map("settingsMsg", st.settings.get(c.user.id)));
        }});
        // the app sends every setting as text; settingsMsg keeps the numbers SettingMsgVO holds as Int
        s.route("/api/v1/user/settings/edit", c -> { synchronized (st) {
            String saved = st.settings.get(c.user.id);
            Map<String, Object> set = new LinkedHashMap<>();
            if (saved != null) StandInServer.parse(saved).entrySet().forEach(e -> set.put(e.getKey(), e.getValue()));
            for (String k : new String[]{"is_share_position", "is_auto_pause", "is_long_bright_screen", "is_auto_lock_screen",
                    "is_open_voice", "sound_type", "is_set_target_achieved", "is_warm_up_exercise", "is_sport_after_stretching"}) {
                if (c.str(k) != null) set.put(k, c.num(k, 0));
            }
            for (String k : new String[]{"map_type", "is_open_sport_partner", "broadcast_frequency", "user_current_identity", "user_custom_wake_time"}) {
                if (c.str(k) != null) set.put(k, c.str(k));
            }
            st.settings.put(c.user.id, GSON.toJson(set));
            return ok(null);
        }});

        // the weather service the run tab asks (GET): the signed-in user's city when the server has weather
        // for it, else the first city of the table
        s.raw("/weather", (headers, raw) -> {
            // These are fixed values per city, not live weather: a city gets the same temperature,
            // air level and icon on every call.
            String[][] table = {
                    {"北京", "12", "良", "qing"}, {"上海", "16", "优", "yun"}, {"广州", "24", "优", "yu"},
                    {"深圳", "25", "优", "yin"}, {"成都", "14", "轻度污染", "wu"}, {"杭州", "15", "良", "lei"}};
            String[] w = table[0];
            Store.User u = store.bySession(StandInServer.sessionOf(headers.get("cookie")));
            Object city = u == null ? null : u.info.get("cityName");
            for (String[] row : table) if (city != null && String.valueOf(city).startsWith(row[0])) w = row;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("city", w[0]);
            d.put("tem", w[1]);
            d.put("air_level", w[2]);
            d.put("wea_img", w[3]);
            return d;
        });
    }

    /** Adds a finished run to every approved route it starts near and is at least as long as. */
    private static void joinRoutes(State st, Run r) {
        double[] from = r.startLat != null ? new double[]{number(r.startLat), number(r.startLng)}
                : r.track.isEmpty() ? null : r.track.get(0);
        if (from == null) return;
        for (Route rt : st.routes.values()) {
            if (rt.examine == 1 && !rt.runIds.contains(r.id) && r.metres >= rt.metres && distance(from, start(rt)) <= JOIN_RADIUS) {
                rt.runIds.add(r.id);
            }
        }
    }

    /** The totals of the user's finished runs, kept in the profile the run tab reads. */
    private static void totals(State st, Store.User u) {
        double metres = 0, life = 0;
        long seconds = 0;
        int count = 0, heat = 0;
        for (Run r : st.runs.values()) {
            if (!r.userId.equals(u.id) || !"3".equals(r.status)) continue;
            count++;
            metres += r.metres;
            seconds += r.seconds;
            heat += heat(r.seconds, r.metres);
            life += life(r.seconds, r.metres);
        }
        u.info.put("mileage", km(metres));
        u.info.put("duration", two(seconds / 3600.0));
        u.info.put("runNum", count);
        u.info.put("heat", heat);
        u.info.put("life", Math.round(life * 100) / 100.0);
    }

    /** A run as SportDetailVO reads it. */
    private static Map<String, Object> runVO(Store store, Run r, double[] at) {
        Store.User u = store.byId(r.userId);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("runId", r.id);
        d.put("runUserId", r.userId);
        d.put("userId", r.userId);
        d.put("nickname", u == null ? "" : u.info.get("name"));
        d.put("portrait", u == null ? "" : u.info.get("portraitUri"));
        d.put("runTitle", r.title);
        d.put("runIntroduce", r.introduce);
        d.put("runStartTime", time(r.start));
        d.put("runEndTime", r.end == 0 ? null : time(r.end));
        d.put("runTotalMileage", km(r.metres));
        d.put("runTotalTime", r.totalTime);
        d.put("runTotalStep", r.steps);
        d.put("runLife", two(life(r.seconds, r.metres)));
        d.put("runHeat", String.valueOf(heat(r.seconds, r.metres)));
        d.put("averagePace", pace(r.seconds, r.metres));
        d.put("averageSpeed", r.seconds == 0 ? "0.00" : two(r.metres / 1000 / (r.seconds / 3600.0)));
        d.put("runCoverImage", r.cover);
        d.put("runStartLongitude", r.startLng);
        d.put("runStartLatitude", r.startLat);
        if (at != null) d.put("distance", Math.round(distance(at, new double[]{number(r.startLat), number(r.startLng)})) * 1.0);
        // the point where each whole kilometre is passed is marked kilometre=1 (the app sends 0 for all)
        List<Map<String, Object>> coordinate = new ArrayList<>();
        double walked = 0;
        for (int i = 0; i < r.track.size(); i++) {
            double[] p = r.track.get(i);
            double before = walked;
            if (i > 0) walked += distance(r.track.get(i - 1), p);
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("lat", p[0]);
            point.put("lng", p[1]);
            point.put("kilometre", (int) (walked / 1000) > (int) (before / 1000) ? 1 : 0);
            coordinate.add(point);
        }
        Map<String, Object> cont = new LinkedHashMap<>();
        cont.put("image", new ArrayList<>());
        cont.put("coordinate", coordinate);
        d.put("runCont", cont);
        d.put("mileageTag", r.tags);
        return d;
    }

    /** A route as RunJoinLineVO reads it; distance (metres) only when the caller gave its location. */
    private static Map<String, Object> routeVO(StandInServer s, State st, Route rt, Store.User viewer, double[] at) {
        Store.User u = s.store.byId(rt.userId);
        double[] start = start(rt);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("gauntletId", rt.id);
        d.put("gauntletUserId", rt.userId);
        d.put("gauntletRunId", rt.runId);
        d.put("runId", rt.runId);
        d.put("gauntletTitle", rt.title);
        d.put("gauntletUrl", rt.url);
        d.put("gauntletPresentation", rt.presentation);
        d.put("gauntletRoadType", rt.roadType);
        d.put("gauntletLineType", rt.lineType);
        d.put("gauntletRoadUrl", rt.roadUrl);
        d.put("gauntletCreateTime", time(rt.created));
        d.put("gauntletExamine", rt.examine);
        d.put("gauntletPeopleNum", people(st, rt));
        d.put("gauntletRunNum", rt.runIds.size());
        d.put("runTotalMileage", km(rt.metres));
        d.put("runStartLatitude", String.valueOf(start[0]));
        d.put("runStartLongitude", String.valueOf(start[1]));
        List<String> images = new ArrayList<>();
        if (rt.roadUrl != null) {
            String joined = StandInServer.parse(rt.roadUrl).has("image") ? StandInServer.parse(rt.roadUrl).get("image").getAsString() : "";
            for (String img : joined.split(",")) if (!img.isEmpty()) images.add(img);
        }
        Map<String, Object> cont = new LinkedHashMap<>();
        cont.put("image", images);
        cont.put("coordinate", rt.coordinate);
        d.put("runCont", cont);
        d.put("runUserId", rt.userId);
        d.put("uId", rt.userId);
        d.put("nickname", u == null ? "" : u.info.get("name"));
        d.put("portrait", u == null ? "" : u.info.get("portraitUri"));
        d.put("ufStatus", u == null ? "0" : Follows.status(s, viewer, u));
        if (at != null) d.put("distance", String.valueOf(Math.round(distance(at, start))));
        return d;
    }

    /** A run done on a route, as the participant and ranking rows read it. */
    private static Map<String, Object> routeRunVO(State st, Store store, Route rt, Run r, int runs) {
        Store.User u = store.byId(r.userId);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("gauntletId", rt.id);
        d.put("runId", r.id);
        d.put("uId", r.userId);
        d.put("runUserId", r.userId);
        d.put("nickname", u == null ? "" : u.info.get("name"));
        d.put("portrait", u == null ? "" : u.info.get("portraitUri"));
        d.put("runStartTime", time(r.start));
        d.put("runEndTime", time(r.end));
        d.put("runTotalTime", r.totalTime);
        d.put("runTotalMileage", km(r.metres));
        d.put("gauntletCreateTime", time(r.end));
        d.put("gauntletRunNum", runs);
        d.put("gauntletRunPraiseNum", String.valueOf(praisesOf(st, "2", r.id).size()));
        return d;
    }

    private static Map<String, Object> commentVO(State st, Store store, Comment cm, String viewer) {
        Store.User u = store.byId(cm.userId);
        String mine = praiseOf(st, "1", cm.id, viewer);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("sportComId", cm.id);
        d.put("sportComTargetId", cm.targetId);
        d.put("sportComParentId", cm.parentId);
        d.put("sportComPraiseNum", String.valueOf(praisesOf(st, "1", cm.id).size()));
        d.put("sportComCont", cm.text);
        d.put("sportComCreateTime", time(cm.created));
        d.put("nickname", u == null ? "" : u.info.get("name"));
        d.put("portrait", u == null ? "" : u.info.get("portraitUri"));
        d.put("sportPraiseId", mine);
        d.put("isPra", mine != null);
        return d;
    }

    private static Map<String, String> praisesOf(State st, String type, String id) {
        Map<String, String> m = st.praises.get(type + ":" + id);
        return m == null ? new HashMap<>() : m;
    }

    private static String praiseOf(State st, String type, String id, String user) {
        return praisesOf(st, type, id).get(user);
    }

    private static int people(State st, Route rt) {
        Set<String> users = new LinkedHashSet<>();
        for (String id : rt.runIds) if (st.runs.get(id) != null) users.add(st.runs.get(id).userId);
        return users.size();
    }

    /** When the user last finished a run on the route; 0 when never. */
    private static long lastRun(State st, Route rt, String user) {
        long last = 0;
        for (String id : rt.runIds) {
            Run r = st.runs.get(id);
            if (r != null && r.userId.equals(user)) last = Math.max(last, r.end);
        }
        return last;
    }

    private static double[] start(Route rt) {
        Map<String, Object> p = rt.coordinate.get(0);
        return new double[]{(Double) p.get("lat"), (Double) p.get("lng")};
    }

    private static List<Run> newestFirst(java.util.Collection<Run> runs) {
        List<Run> list = new ArrayList<>(runs);
        list.sort(Comparator.comparingLong((Run r) -> r.start).reversed());
        return list;
    }

    /** {lat, lng} of the request's latitude/longitude, or null without both. */
    private static double[] location(StandInServer.Call c) {
        if (blank(c.str("latitude")) || blank(c.str("longitude"))) return null;
        return new double[]{number(c.str("latitude")), number(c.str("longitude"))};
    }

    /** Metres between two {lat, lng} points on the earth's surface. */
    static double distance(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]);
        double dLat = la2 - la1, dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The app's pace text (TimerUtil.toPace): minutes'seconds" per km. */
    static String pace(long seconds, double metres) {
        if (seconds == 0 || metres == 0) return "0'00\"";
        int r = (int) (seconds / (metres / 1000));
        if (r / 60 > 100) return "0'00\"";
        return r / 60 + "'" + (r % 60 < 10 ? "0" : "") + r % 60 + "\"";
    }

    /** The app's calories (IsSportsActivity.refreshCalories): kcal per km by pace band. */
    static int heat(long seconds, double metres) {
        double km = metres / 1000, paceNum = seconds / km, pace = (int) paceNum / 60 + paceNum % 60 / 60;
        return (int) (km * (pace < 5 ? 58 : pace < 7.3 ? 72 : 69));
    }

    /** The app's life (TimerUtil.getLife): nothing for the first 20 minutes, at most 36. */
    static double life(long seconds, double metres) {
        if (seconds <= 1200 || !(metres > 0)) return 0;
        return Math.min(36, (25 + seconds * metres / 600000.0) / 4);
    }

    private static long seconds(String hms) {
        String[] p = hms == null ? new String[0] : hms.split(":");
        if (p.length != 3) return 0;
        return (long) (number(p[0]) * 3600 + number(p[1]) * 60 + number(p[2]));
    }

    private static double number(String s) {
        try { return s == null ? 0 : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String km(double metres) { return two(metres / 1000); }

    private static String two(double v) { return String.format(Locale.US, "%.2f", v); }

    private static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    private static JsonArray array(JsonElement e) { return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> all(List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", rows.size());
        m.put("data", rows);
        return m;
    }

    /** A plain picture the server holds (a poster background, a food tile): a gradient, drawn once. */
    private static String picture(StandInServer s, State st, String name, int from, int to, int w, int h) throws Exception {
        String url = st.images.get(name);
        if (url != null) return url;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setPaint(new GradientPaint(0, 0, new Color(from), w, h, new Color(to)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        url = s.saveFile("files/run", name + ".png", out.toByteArray());
        st.images.put(name, url);
        return url;
    }
}
