// Part of the stand-in server (see StandInServer): the angel / wake-up-group endpoints of AngelService —
// becoming an angel and its settings, wake-up groups (create, list, edit, pause, transfer, quit), their
// members and phone numbers, applications to be woken and their answers, waking a group with its call
// log, thanks, wake counts, mileage and extended life by day, and the woken user's own page.
// The running routes report runs through runStarted / runFinished: a run started on a day its user was
// called counts as that call answered, and its distance is credited to the angel who called.
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Not instantiable. All state lives in one State per server: register creates it and puts it in
 * STATES, and runStarted and runFinished look it up there. Both of those do nothing for a server
 * whose routes were never registered.
 */
final class AngelRoutes {
    private AngelRoutes() {}

    /**
     * A user who has become an angel. Its times are either a list of fixed wake times or a
     * start/end window, never both (see setTimes). accept and stop are kept as "1"/"0" strings, so
     * the default is accepting and not paused.
     */
    static final class Angel {
        String id, number;
        Store.User user;
        List<String> wakeTime = new ArrayList<>();
        String start = "", end = "";
        String accept = "1", stop = "0";
    }

    /**
     * One angel's group at one wake time. The routes keep at most one group per angel and time
     * through groupAt checks. stop is an int 0/1 while accept is a "0"/"1" string, and each is
     * returned in that form.
     */
    static final class Group {
        String id, time;
        Angel angel;
        int stop;
        String accept = "1";
        final Set<String> called = new HashSet<>(); // the dates the group was woken
    }

    /** A person in an angel's care: an application (source "1") or a phone number the angel added ("2"). */
    static final class Wake {
        /**
         * user is null for a phone number that is not registered. group stays null while an
         * application is pending and is set only when the angel agrees.
         */
        String id, time, information = "", source, phone;
        Angel angel;
        Group group;
        Store.User user;
        /**
         * Only status 1 counts in members, membership and peopleOf. A pending application of the
         * same user becomes 4 when another of their applications is agreed.
         */
        int status; // 1 member, 2 applied, 3 refused, 4 expired
    }

    /** One wake-up call placed to one person. */
    static final class Log {
        /**
         * runStartTime stays null and dawnIsWake stays "0" until the called user starts a run that
         * day. km grows with each run saved that day.
         */
        String id, date, phone, dawnIsWake = "0", runStartTime, runAddress;
        Group group;
        Angel angel;
        Store.User user;
        double km;
    }

    /**
     * The transfer of a group to another angel. status is 2 while pending, then 1 when accepted or
     * 3 when refused.
     */
    static final class Move {
        String id, remarks;
        Group group;
        Angel from, to;
        int status = 2;
    }

    /**
     * One thanks from a user to an angel. date is today's ISO date, and thank/add allows one per
     * user, angel and date.
     */
    static final class Thank {
        String id, date;
        Store.User user;
        Angel angel;
    }

    /**
     * Every list is scanned linearly and keeps insertion order, which the "last match" loops below
     * rely on. Every route and both run hooks lock this object, so these lists are only changed
     * under that one monitor.
     */
    static final class State {
        final StandInServer s;
        final List<Angel> angels = new ArrayList<>();
        final List<Group> groups = new ArrayList<>();
        final List<Wake> wakes = new ArrayList<>();
        final List<Log> logs = new ArrayList<>();
        final List<Move> moves = new ArrayList<>();
        final List<Thank> thanks = new ArrayList<>();
        int ids;

        State(StandInServer s) { this.s = s; }

        /**
         * A single counter serves angels, groups, wakes, logs, moves and thanks alike, so ids
         * never repeat across kinds and start at "1".
         */
        String nextId() { return String.valueOf(++ids); }

        /**
         * Matches users by reference, not by id, and returns the first match. angel/operate/add
         * reuses an existing angel, so a user gets at most one through that route.
         */
        Angel angelOf(Store.User u) {
            for (Angel a : angels) if (a.user == u) return a;
            return null;
        }

        Angel angel(String id) {
            for (Angel a : angels) if (a.id.equals(id)) return a;
            return null;
        }

        Group group(String id) {
            for (Group g : groups) if (g.id.equals(id)) return g;
            return null;
        }

        Group groupAt(Angel a, String time) {
            for (Group g : groups) if (g.angel == a && g.time.equals(time)) return g;
            return null;
        }

        /**
         * A member's own membership: status 1 and source "1" only. A phone number an angel added
         * (source "2") does not count even when it resolves to this user. wake/edit removes an
         * older membership before granting a new one, so the first match is the current one.
         */
        Wake membership(Store.User u) {
            for (Wake w : wakes) if (w.user == u && w.status == 1 && "1".equals(w.source)) return w;
            return null;
        }

        /**
         * Current members of both sources, applicants and added phone numbers alike. Pending
         * applications have no group, so they never appear here.
         */
        List<Wake> members(Group g) {
            List<Wake> out = new ArrayList<>();
            for (Wake w : wakes) if (w.group == g && w.status == 1) out.add(w);
            return out;
        }

        /**
         * Counts status-1 entries across all of the angel's groups. It is recomputed on each call,
         * including inside the list sort comparator.
         */
        int peopleOf(Angel a) {
            int n = 0;
            for (Wake w : wakes) if (w.angel == a && w.status == 1) n++;
            return n;
        }

        /** The user's angel status on the profile: 3 angel, 4 angel who is also woken, 2 woken, 1 applied, 0 none. */
        void refresh(Store.User u) {
            Angel a = angelOf(u);
            Wake m = membership(u);
            boolean pending = false;
            for (Wake w : wakes) if (w.user == u && w.status == 2 && "1".equals(w.source)) pending = true;
            // Being an angel is checked first, then membership, then a pending application. So an
            // angel who is also a member gives 4, and a non-angel with only a pending application
            // gives 1.
            int isAngel = a != null ? (m != null ? 4 : 3) : m != null ? 2 : pending ? 1 : 0;
            // The status is written into the user's profile map. Routes such as angel/operate/add
            // answer through isAngel(), which reads it back, so refresh has to run first.
            Map<String, Object> info = u.info;
            info.put("isAngel", isAngel);
            info.put("selfAngelId", a == null ? null : a.id);
            info.put("wakeSelfAngelId", m == null ? null : m.group.angel.id);
            info.put("wakeSelfGroupId", m == null ? null : m.group.id);
            if (a != null) {
                info.put("wakeTime", new ArrayList<>(a.wakeTime));
                info.put("wakeStartTime", a.start);
                info.put("wakeEndTime", a.end);
                // Safe to parse because the edit routes only ever store "0" or "1" in accept and
                // stop.
                info.put("isAcceptWake", Integer.parseInt(a.accept));
                info.put("isStopWake", Integer.parseInt(a.stop));
                // The same sum that angel/operate/detail reports as life.
                info.put("life", life(a));
            }
        }

        /**
         * The total km of every call log credited to this angel, across all groups and dates.
         */
        double life(Angel a) {
            double km = 0;
            for (Log l : logs) if (l.angel == a) km += l.km;
            return km;
        }

        /**
         * Counts the thanks this user gave this angel today. It also collects them into out when
         * out is not null; thank/add passes null just to count.
         */
        int thanksToday(Store.User u, Angel a, List<Thank> out) {
            int n = 0;
            for (Thank t : thanks) if (t.user == u && t.angel == a && t.date.equals(today())) { n++; if (out != null) out.add(t); }
            return n;
        }
    }

    /**
     * One State per server. The synchronized wrapper guards the map's own get and put, while each
     * State is guarded separately by synchronized(st).
     */
    private static final Map<StandInServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Builds a fresh State and wraps every handler in sync so that it runs under that State's
     * lock. Calling this again for the same server replaces the earlier State.
     */
    static void register(StandInServer s) {
        State st = new State(s);
        STATES.put(s, st);

        // --- the angel: apply, settings, detail, the picker ---
        s.route("/api/v1/angel/operate/add", sync(st, c -> {
            Angel a = st.angelOf(c.user);
            if (a == null) {
                a = new Angel();
                a.id = st.nextId();
                // Angel numbers run from 100001 upward by list size: the third angel added gets
                // 100003.
                a.number = String.valueOf(100000 + st.angels.size() + 1);
                a.user = c.user;
                st.angels.add(a);
            }
            // Sets the times, then refresh writes isAngel into the profile, and only then does
            // isAngel() read it for the reply.
            setTimes(c, a);
            st.refresh(c.user);
            return ok(isAngel(c.user));
        }));
        s.route("/api/v1/angel/operate/edit", sync(st, c -> {
            Angel a = st.angelOf(c.user);
            if (a == null) return fail(4001, "您还不是天使");
            setTimes(c, a);
            // Any value but "0" means accepting, and any value but "1" means not paused. So "2"
            // gives accept "1" and stop "0".
            if (c.str("is_accept_wake") != null) a.accept = "0".equals(c.str("is_accept_wake")) ? "0" : "1";
            if (c.str("is_stop_wake") != null) a.stop = "1".equals(c.str("is_stop_wake")) ? "1" : "0";
            st.refresh(c.user);
            return ok(null);
        }));
        s.route("/api/v1/angel/operate/detail", sync(st, c -> {
            // Without angel_id the caller's own angel is shown; a missing or unknown angel fails.
            Angel a = c.str("angel_id") == null ? st.angelOf(c.user) : st.angel(c.str("angel_id"));
            if (a == null) return fail(4001, "天使不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            Map<String, Object> info = a.user.info;
            d.put("angelId", a.id);
            d.put("angelUserId", a.user.id);
            d.put("angelNumber", a.number);
            d.put("nickname", text(info.get("name")));
            d.put("portrait", text(info.get("portraitUri")));
            d.put("gender", intOf(info.get("gender")));
            int calls = 0;
            double km = 0;
            // Every call placed counts, answered or not. km is the same sum as life().
            for (Log l : st.logs) if (l.angel == a) { calls++; km += l.km; }
            d.put("wakeNum", String.valueOf(calls));
            d.put("wakeTotalMileage", num(km));
            int thanks = 0;
            for (Thank t : st.thanks) if (t.angel == a) thanks++;
            d.put("getThankNum", String.valueOf(thanks));
            List<Thank> mine = new ArrayList<>();
            // angelThankId is the caller's thanks to this angel today, or "" when they have not
            // thanked it yet.
            st.thanksToday(c.user, a, mine);
            d.put("angelThankId", mine.isEmpty() ? "" : mine.get(0).id);
            d.put("life", num(km));
            // Using 1 km per hour of life, 24 km make one day: 50 km gives 2.
            d.put("lifeDate", String.valueOf((int) (km / 24))); // extended life in whole days
            d.put("isAcceptWake", a.accept);
            d.put("isStopWake", a.stop);
            d.put("wakeTime", new ArrayList<>(a.wakeTime));
            d.put("wakeStartTime", a.start);
            d.put("wakeEndTime", a.end);
            return ok(d);
        }));
        // the picker (wake_time, gender, pages of 4) and the search (keyword): angels one may apply to
        s.route("/api/v1/angel/operate/list", sync(st, c -> {
            String time = c.str("wake_time"), gender = c.str("gender"), word = c.str("keyword"), uid = c.str("aw_u_id");
            List<Angel> found = new ArrayList<>();
            for (Angel a : st.angels) {
                // With aw_u_id only that user's angel can match. Otherwise every angel but the
                // caller's own is listed.
                if (uid != null ? !a.user.id.equals(uid) : a.user == c.user) continue;
                // These filters compare the raw request string with the stored "0"/"1", so
                // is_stop_wake "0" keeps only angels that are not paused.
                if (c.str("is_stop_wake") != null && !c.str("is_stop_wake").equals(a.stop)) continue;
                if (c.str("is_accept_wake") != null && !c.str("is_accept_wake").equals(a.accept)) continue;
                // See available(): a fixed-time angel must list exactly this time, and a window
                // angel must contain it.
                if (time != null && !available(a, time)) continue;
                if (gender != null && !gender.equals(text(a.user.info.get("gender")))) continue;
                // A case-sensitive substring match on the name. An empty keyword keeps every
                // angel, since contains("") is true.
                if (word != null && !text(a.user.info.get("name")).contains(word)) continue;
                found.add(a);
            }
            String order = c.str("order_wake_people_num");
            if (order != null) {
                Comparator<Angel> byPeople = Comparator.comparingInt(st::peopleOf);
                // Any value but "DESC" sorts ascending. List.sort is stable, so angels with equal
                // counts keep their creation order.
                found.sort("DESC".equals(order) ? byPeople.reversed() : byPeople);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Angel a : found) {
                Map<String, Object> r = new LinkedHashMap<>();
                Map<String, Object> info = a.user.info;
                r.put("userId", a.user.id);
                r.put("angelId", a.id);
                r.put("portrait", text(info.get("portraitUri")));
                r.put("nickname", text(info.get("name")));
                r.put("gender", text(info.get("gender")));
                r.put("age", age(info));
                r.put("wakeTime", String.join(",", a.wakeTime));
                r.put("wakeStartTime", a.start);
                r.put("wakeEndTime", a.end);
                r.put("u_birthday", text(info.get("birthday")));
                r.put("runLevel", intOf(info.get("runLevel")));
                r.put("introduction", text(info.get("introduction")));
                Wake last = null;
                // Because wakes keep insertion order, the last match is the caller's latest
                // application to this angel. applyWakeStatus is 0 when there is none.
                for (Wake w : st.wakes) if (w.user == c.user && w.angel == a && "1".equals(w.source)) last = w;
                r.put("applyWakeStatus", last == null ? 0 : last.status);
                rows.add(r);
            }
            // Defaults to page 1 with 10 rows; see page() for the arithmetic.
            return ok(page(rows, c.num("page", 1), c.num("pagesize", 10)));
        }));
        // does the angel (given, or the caller's own) have a group at this time
        s.route("/api/v1/angel/operate/check", sync(st, c -> {
            Angel a;
            // With ang_id that angel is checked. Otherwise the angel of the caller's current group
            // is used, and a caller in no group gets "0".
            if (c.str("ang_id") != null) a = st.angel(c.str("ang_id"));
            else {
                Wake m = st.membership(c.user);
                a = m == null ? null : m.group.angel;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            // A missing wake_time matches no group, because groupAt compares with equals.
            d.put("isHaveGroup", a != null && st.groupAt(a, c.str("wake_time")) != null ? "1" : "0");
            return ok(d);
        }));

        // --- the woken user: apply, change time, own page ---
        s.route("/api/v1/angel/user/wake/add", sync(st, c -> {
            Angel a = st.angel(text(c.str("angel_id")));
            String time = text(c.str("time"));
            if (a == null) return fail(4001, "天使不存在");
            if (a.user == c.user) return fail(4001, "不能申请自己的叫醒");
            // The angel-wide switches are checked before the group's own accept switch.
            if ("0".equals(a.accept) || "1".equals(a.stop)) return fail(4001, "该天使暂不接受叫醒申请");
            // g may be null when the angel has no group at this time yet. The application is still
            // taken, and wake/edit creates the group on agreement.
            Group g = st.groupAt(a, time);
            if (g != null && "0".equals(g.accept)) return fail(4001, "该叫醒团暂不接受申请");
            Wake m = st.membership(c.user);
            // Only the exact group is refused. A member of another group, even of the same angel,
            // may apply, and agreement then moves them.
            if (m != null && m.group == g) return fail(4001, "您已在该叫醒团中");
            // an earlier application to the same angel gives way to this one
            st.wakes.removeIf(x -> x.user == c.user && x.angel == a && x.status != 1 && "1".equals(x.source));
            Wake w = new Wake();
            w.id = st.nextId();
            w.angel = a;
            w.user = c.user;
            w.source = "1";
            // Pending, with no group. The phone is copied from the caller's account for later call
            // logs.
            w.status = 2;
            w.time = time;
            w.information = text(c.str("information"));
            w.phone = c.user.phone;
            st.wakes.add(w);
            // refresh turns the caller's status into 1 unless they are already an angel or a
            // member. The angel's user is then sent a system notice.
            st.refresh(c.user);
            Notices.system(s, a.user.id, c.user.id, text(c.user.info.get("name")) + "申请您在" + time + "叫醒TA");
            return ok(isAngel(c.user));
        }));
        s.route("/api/v1/angel/user/wake/edit", sync(st, c -> {
            Angel a = st.angel(text(c.str("angel_id")));
            for (Wake w : st.wakes) {
                // Changes the first pending application of the caller to this angel. An
                // application already agreed or refused cannot be edited.
                if (w.user == c.user && w.angel == a && w.status == 2) {
                    w.time = text(c.str("time"));
                    w.information = text(c.str("information"));
                    return ok(null);
                }
            }
            return fail(4001, "没有待处理的申请");
        }));
        s.route("/api/v1/angel/user/wake/detail", sync(st, c -> {
            Wake m = st.membership(c.user);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userId", c.user.id);
            // A caller in no group gets only userId.
            if (m != null) {
                d.put("wakeTime", m.group.time);
                d.put("wakeGroupId", m.group.id);
                d.put("angelId", m.group.angel.id);
                d.put("angelUserId", m.group.angel.user.id);
                d.put("angelWakeStartTime", m.group.angel.start);
                d.put("angelIsStopWake", Integer.parseInt(m.group.angel.stop));
            }
            return ok(d);
        }));
        // moves the caller to their angel's group at the new time
        s.route("/api/v1/angel/user/wake/replace", sync(st, c -> {
            // Only memberships count, and the move stays with the same angel: a time where that
            // angel has no group fails, and no new application is made.
            Wake m = st.membership(c.user);
            if (m == null) return fail(4001, "您还没有黎明天使");
            Group g = st.groupAt(m.group.angel, text(c.str("wake_time")));
            if (g == null) return fail(4001, "天使在该时间没有叫醒团");
            // Group and time move together, so the member list and the later log rows show the new
            // time.
            m.group = g;
            m.time = g.time;
            st.refresh(c.user);
            return ok(null);
        }));
        s.route("/api/v1/user/dawn/detail", sync(st, c -> {
            Map<String, Object> info = c.user.info;
            Wake m = st.membership(c.user);
            Angel own = st.angelOf(c.user);
            int calls = 0;
            // Counts calls to this user from every angel and group.
            for (Log l : st.logs) if (l.user == c.user) calls++;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userId", c.user.id);
            d.put("userPortrait", text(info.get("portraitUri")));
            d.put("userNickname", text(info.get("name")));
            d.put("userGender", text(info.get("gender")));
            d.put("userCoverWakeNum", String.valueOf(calls));
            d.put("userRunLevel", text(info.get("runLevel")));
            d.put("userRunLevelIcon", "");
            d.put("wakeSelfTime", m == null ? "" : m.group.time);
            d.put("wakeSelfAngelId", m == null ? "" : m.group.angel.id);
            d.put("dawnIsStopWake", dawnStopped(c.user) ? "1" : "0");
            // Whatever refresh last wrote, or "" if it never ran for this user.
            d.put("angelStatus", text(info.get("isAngel")));
            d.put("selfAngelId", own == null ? "" : own.id);
            Wake last = null;
            // The user's latest own application, whatever its status now: 1 once agreed, 3
            // refused, 4 expired.
            for (Wake w : st.wakes) if (w.user == c.user && "1".equals(w.source)) last = w;
            d.put("angelWakeStatus", last == null ? "" : String.valueOf(last.status));
            d.put("wakeGroupId", m == null ? "" : m.group.id);
            return ok(d);
        }));

        // --- groups ---
        s.route("/api/v1/angel/wake/group/add", sync(st, c -> {
            Angel a = st.angelOf(c.user);
            if (a == null) return fail(4001, "您还不是天使");
            String time = text(c.str("wake_time"));
            // A missing time gives "" through text() and fails with code 4000, the
            // missing-parameter code also used by the answer routes.
            if (time.isEmpty()) return fail(4000, "缺少参数");
            // Keeps one group per angel and time.
            if (st.groupAt(a, time) != null) return fail(4001, "您已有该时间的叫醒团");
            Group g = newGroup(st, a, time);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("groupId", g.id);
            return ok(d);
        }));
        s.route("/api/v1/angel/wake/group/list", sync(st, c -> {
            // If the caller is not an angel and gives no angel_id, a is null and no group matches,
            // so the list is empty.
            Angel a = c.str("angel_id") == null ? st.angelOf(c.user) : st.angel(c.str("angel_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Group> own = new ArrayList<>();
            for (Group g : st.groups) if (g.angel == a) own.add(g);
            // Sorted by comparing the time strings, so "06:30" comes before "07:00".
            own.sort(Comparator.comparing(g -> g.time));
            for (Group g : own) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("awgId", g.id);
                r.put("awgAngId", g.angel.id);
                r.put("awgWakeTime", g.time);
                r.put("awgPeopleNum", String.valueOf(st.members(g).size()));
                // 1 once the group was woken today, which the wake route allows only once a day.
                r.put("awlIsWake", g.called.contains(today()) ? 1 : 0);
                r.put("awgIsStopWake", g.stop);
                r.put("wakeGroupPortrait", text(g.angel.user.info.get("portraitUri")));
                r.put("awgIsAcceptWake", g.accept);
                rows.add(r);
            }
            return ok(page(rows, c.num("page", 1), c.num("pagesize", 10)));
        }));
        s.route("/api/v1/angel/wake/group/detail", sync(st, c -> {
            Group g = st.group(text(c.str("group_id")));
            if (g == null) return fail(4001, "叫醒团不存在");
            Map<String, Object> info = g.angel.user.info;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("angelId", g.angel.id);
            d.put("angelUserId", g.angel.user.id);
            d.put("angelUserNickname", text(info.get("name")));
            d.put("angelUserPortrait", text(info.get("portraitUri")));
            d.put("angelUserGender", text(info.get("gender")));
            d.put("wakeGroupId", g.id);
            d.put("wakeGroupPeopleNum", String.valueOf(st.members(g).size()));
            d.put("wakeGroupWakeTime", g.time);
            d.put("wakeGroupPortrait", text(info.get("portraitUri")));
            d.put("awgIsStopWake", String.valueOf(g.stop));
            d.put("awgIsAcceptWake", g.accept);
            return ok(d);
        }));
        s.route("/api/v1/angel/wake/group/edit", sync(st, c -> {
            Group g = st.group(text(c.str("group_id")));
            // A missing group and a caller who is not the group's angel get the same failure.
            if (g == null || g.angel.user != c.user) return fail(4001, "只有该团的天使可以修改");
            // Normalized as in angel/operate/edit: stop is 1 only for "1", and accept is "0" only
            // for "0".
            if (c.str("is_stop_wake") != null) g.stop = "1".equals(c.str("is_stop_wake")) ? 1 : 0;
            if (c.str("awg_is_accept_wake") != null) g.accept = "0".equals(c.str("awg_is_accept_wake")) ? "0" : "1";
            return ok(null);
        }));
        s.route("/api/v1/angel/wake/group/quit", sync(st, c -> {
            Wake m = st.membership(c.user);
            // The caller must name their current group. The membership entry is deleted outright,
            // so dawn/detail shows their previous application instead afterwards.
            if (m == null || !m.group.id.equals(c.str("wake_group_id"))) return fail(4001, "您不在该叫醒团中");
            st.wakes.remove(m);
            st.refresh(c.user);
            return ok(null);
        }));
        // places today's calls to every member; the log then shows who answered
        s.route("/api/v1/angel/wake/group/wake", sync(st, c -> {
            Group g = st.group(text(c.str("group_id")));
            if (g == null) return fail(4001, "叫醒团不存在");
            // Refusals are checked in this order: not the owner, angel paused, group paused,
            // already woken today, no members.
            if (g.angel.user != c.user) return fail(4001, "只有该团的天使可以叫醒");
            if ("1".equals(g.angel.stop)) return fail(4001, "您已暂停叫醒");
            if (g.stop == 1) return fail(4001, "叫醒团已暂停");
            if (g.called.contains(today())) return fail(4001, "今天已叫醒过该团");
            List<Wake> members = st.members(g);
            if (members.isEmpty()) return fail(4001, "叫醒团暂无成员");
            // Today is marked before the members are looped, so a group whose members all paused
            // still counts as woken and cannot be woken again today.
            g.called.add(today());
            for (Wake w : members) {
                if (w.user != null && dawnStopped(w.user)) continue; // the member paused being woken
                // Each call starts with dawnIsWake "0" and 0 km. Bare phone numbers (user null)
                // are always logged.
                Log l = new Log();
                l.id = st.nextId();
                l.date = today();
                l.group = g;
                l.angel = g.angel;
                l.user = w.user;
                l.phone = w.phone;
                st.logs.add(l);
            }
            return ok(null);
        }));

        // --- members, applications, phone numbers ---
        s.route("/api/v1/angel/wake/list", sync(st, c -> {
            Group g = c.str("group_id") == null ? null : st.group(c.str("group_id"));
            // An unknown group_id returns an empty list rather than falling back to the angel's
            // entries.
            if (c.str("group_id") != null && g == null) return ok(new ArrayList<>());
            // The angel comes from angel_id first, then from the group, then from the caller.
            Angel a = c.str("angel_id") != null ? st.angel(c.str("angel_id")) : g != null ? g.angel : st.angelOf(c.user);
            String status = c.str("status"), source = c.str("source"), name = c.str("nickname");
            List<Wake> found = new ArrayList<>();
            for (Wake w : st.wakes) {
                if (w.angel != a) continue;
                if (g != null && w.group != g) continue;
                // The status is compared as text: "1" lists members, "2" pending applications.
                if (status != null && !status.equals(String.valueOf(w.status))) continue;
                if (source != null && !source.equals(w.source)) continue;
                // A non-empty name filter drops bare phone numbers, which have no name to match.
                if (name != null && !name.isEmpty() && (w.user == null || !text(w.user.info.get("name")).contains(name))) continue;
                found.add(w);
            }
            String order = c.str("order_cover_wake_num");
            if (order != null) {
                // callsTo counts this angel's calls to the person across all of its groups.
                Comparator<Wake> byCalls = Comparator.comparingInt(w -> callsTo(st, w));
                found.sort("DESC".equals(order) ? byCalls.reversed() : byCalls);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Wake w : found) {
                Map<String, Object> r = person(w.user, w.phone);
                r.put("age", w.user == null ? 0 : age(w.user.info));
                r.put("information", w.information);
                // The follow status is only looked up for registered users; bare numbers get "0".
                r.put("userFriendStatus", w.user == null ? "0" : Follows.status(s, c.user, w.user));
                r.put("status", w.status);
                r.put("dawnUserCoverWakeNum", String.valueOf(callsTo(st, w)));
                r.put("wakeId", w.id);
                boolean today = false;
                // Set when today's log for this group reaches this person, whether or not they
                // answered. Pending applications have no group, and logs always do, so they stay
                // "0".
                for (Log l : st.logs) if (l.group == w.group && l.date.equals(today()) && samePerson(l, w)) today = true;
                r.put("isWake", today ? "1" : "0");
                r.put("wakeTime", w.time);
                rows.add(r);
            }
            return ok(rows);
        }));
        // the angel answers an application: 1 agree (the applicant joins the group at that time), 3 refuse
        s.route("/api/v1/angel/wake/edit", sync(st, c -> {
            Wake w = null;
            // Ids are unique, so at most one entry matches.
            for (Wake x : st.wakes) if (x.id.equals(c.str("id"))) w = x;
            Angel a = st.angelOf(c.user);
            // Only the angel the application was addressed to may answer it.
            if (w == null || a == null || w.angel != a) return fail(4001, "申请不存在");
            // Only pending applications can be answered; an answered one fails.
            if (w.status != 2) return fail(4001, "该申请已处理");
            String name = text(c.user.info.get("name"));
            if ("1".equals(c.str("status"))) {
                // The group at the applicant's time is created on demand. Agreeing to a time where
                // no group exists yet is how a new group appears.
                Group g = st.groupAt(a, w.time);
                if (g == null) g = newGroup(st, a, w.time);
                Wake old = st.membership(w.user);
                // The applicant leaves their old group first, even if it belongs to another angel,
                // so they keep one membership.
                if (old != null) st.wakes.remove(old);
                // The applicant's other pending applications expire. For example, a user who
                // applied to angels A and B and is agreed by A sees B's application turn to 4.
                for (Wake x : st.wakes) if (x.user == w.user && x != w && x.status == 2 && "1".equals(x.source)) x.status = 4;
                w.group = g;
                w.status = 1;
                Notices.system(s, w.user.id, c.user.id, "天使" + name + "同意了您的叫醒申请，叫醒时间" + w.time);
            } else if ("3".equals(c.str("status"))) {
                w.status = 3;
                Notices.system(s, w.user.id, c.user.id, "天使" + name + "拒绝了您的叫醒申请");
            } else {
                return fail(4000, "缺少参数");
            }
            // The applicant now shows status 2, or 4 if they are also an angel.
            st.refresh(w.user);
            return ok(null);
        }));
        s.route("/api/v1/angel/wake/add", sync(st, c -> {
            Group g = st.group(text(c.str("group_id")));
            String phone = text(c.str("phone"));
            if (g == null || g.angel.user != c.user) return fail(4001, "只有该团的天使可以添加");
            if (phone.isEmpty()) return fail(4001, "请输入手机号");
            // Duplicates are checked only against this group's current members, so the same number
            // may sit in another group.
            for (Wake w : st.members(g)) if (phone.equals(w.phone)) return fail(4001, "该号码已在叫醒团中");
            Wake w = new Wake();
            w.id = st.nextId();
            w.angel = g.angel;
            w.group = g;
            w.source = "2";
            w.status = 1;
            w.time = g.time;
            w.phone = phone;
            // When no user has this number, byPhone is expected to give null, and the entry stays
            // a bare number. As source "2" it never counts in membership or refresh.
            w.user = s.store.byPhone(phone); // a registered number shows that user's name and portrait
            st.wakes.add(w);
            return ok(null);
        }));
        s.route("/api/v1/angel/wake/move", sync(st, c -> {
            Group g = st.group(text(c.str("group_id")));
            if (g == null || g.angel.user != c.user) return fail(4001, "只有该团的天使可以删除");
            // wake_id may be an array or a single value (see strings()).
            List<String> ids = strings(c.body.get("wake_id"));
            List<String> removed = new ArrayList<>();
            // Loops over a copy so that entries can be removed from st.wakes inside the loop. Only
            // entries in this group go, and the removed ids are returned.
            for (Wake w : new ArrayList<>(st.wakes)) {
                if (w.group != g || !ids.contains(w.id)) continue;
                st.wakes.remove(w);
                removed.add(w.id);
                // Only application entries (source "1") affect refresh, so only their users are
                // refreshed.
                if (w.user != null && "1".equals(w.source)) st.refresh(w.user);
            }
            return ok(removed);
        }));

        // --- calls, runs, counts ---
        // one path, three answers: the call log of a group (group_id), extended life per day
        // (group_wake_date), extended life per person on one day (date)
        s.route("/api/v1/angel/wake/log/list", sync(st, c -> {
            if (c.str("group_id") != null) {
                Group g = st.group(c.str("group_id"));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Log l : st.logs) {
                    // Rows are only logs of this group on exactly the given date. Without date,
                    // equals(null) matches none.
                    if (l.group != g || !l.date.equals(c.str("date"))) continue;
                    Map<String, Object> r = person(l.user, l.phone);
                    r.put("wakeTime", g.time);
                    r.put("dawnIsWake", l.dawnIsWake);
                    rows.add(r);
                }
                return ok(rows);
            }
            Angel a = c.str("angel_id") == null ? st.angelOf(c.user) : st.angel(c.str("angel_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (c.str("group_wake_date") != null) {
                Map<String, double[]> days = new LinkedHashMap<>(); // date -> {calls, km}
                for (Log l : st.logs) {
                    if (l.angel != a) continue;
                    // Accumulates, per date, the number of calls in v[0] and the km run in v[1].
                    double[] v = days.computeIfAbsent(l.date, k -> new double[2]);
                    v[0]++;
                    v[1] += l.km;
                }
                List<String> dates = new ArrayList<>(days.keySet());
                // ISO dates sort by string in date order, so reverseOrder lists the newest first.
                // ASC flips this to oldest first.
                dates.sort(Comparator.reverseOrder());
                if ("ASC".equals(c.str("order_awl_wake_date"))) Collections.reverse(dates);
                for (String d : dates) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("wakeDate", d);
                    r.put("coverWakeNum", String.valueOf((int) days.get(d)[0]));
                    r.put("coverWakeTotalMileage", num(days.get(d)[1]));
                    // Mileage and life are the same figure, since 1 km counts as one hour of life.
                    r.put("coverWakeLife", num(days.get(d)[1]));
                    rows.add(r);
                }
            } else {
                for (Log l : st.logs) {
                    // One row per call log, so a person called twice that day appears twice, each
                    // with coverWakeNum "1".
                    if (l.angel != a || !l.date.equals(c.str("date"))) continue;
                    Map<String, Object> r = person(l.user, l.phone);
                    r.put("age", l.user == null ? "" : String.valueOf(age(l.user.info)));
                    r.put("wakeTime", l.group.time);
                    r.put("wakeDate", l.date);
                    r.put("coverWakeNum", "1");
                    r.put("coverWakeTotalMileage", num(l.km));
                    r.put("coverWakeLife", num(l.km));
                    r.put("runStartTime", l.runStartTime);
                    r.put("runAddress", l.runAddress);
                    rows.add(r);
                }
            }
            return ok(page(rows, c.num("page", 1), c.num("pagesize", 10)));
        }));
        // the woken people who went running after the angel's call, latest first
        s.route("/api/v1/angel/wake/log/index", sync(st, c -> {
            Angel a = c.str("angel_id") == null ? st.angelOf(c.user) : st.angel(c.str("angel_id"));
            List<Log> runs = new ArrayList<>();
            // Only logs marked by runStarted, which matches by user, so l.user is set for each of
            // them.
            for (Log l : st.logs) if (l.angel == a && l.runStartTime != null) runs.add(l);
            // The "yyyy-MM-dd HH:mm:ss" strings sort by text in time order, so reversing gives the
            // latest run first.
            runs.sort(Comparator.comparing((Log l) -> l.runStartTime).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Log l : runs) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("angelWakeId", l.id);
                r.put("dawnUserId", l.user.id);
                r.put("dawnUserPortrait", text(l.user.info.get("portraitUri")));
                r.put("dawnUserNickname", text(l.user.info.get("name")));
                r.put("wakeGroupId", l.group.id);
                r.put("runStartTime", l.runStartTime);
                r.put("runAddress", l.runAddress);
                rows.add(r);
            }
            return ok(page(rows, c.num("page", 1), c.num("pagesize", 10)));
        }));
        // per woken person: how often the angel called them and how far they ran
        s.route("/api/v1/angel/wake/aggregate/list", sync(st, c -> {
            Angel a = c.str("angel_id") == null ? st.angelOf(c.user) : st.angel(c.str("angel_id"));
            Map<String, Map<String, Object>> people = new LinkedHashMap<>();
            Map<String, double[]> sums = new LinkedHashMap<>();
            for (Log l : st.logs) {
                if (l.angel != a) continue;
                // The prefix keeps user ids and bare phone numbers apart, so user 7 ("u7") can
                // never merge with a phone number that is literally "7" ("p7").
                String key = l.user != null ? "u" + l.user.id : "p" + l.phone;
                Map<String, Object> r = people.computeIfAbsent(key, k -> person(l.user, l.phone));
                // Overwritten by each log in turn, so the row shows the wake time of the person's
                // last call.
                r.put("wakeTime", l.group.time);
                double[] v = sums.computeIfAbsent(key, k -> new double[2]);
                v[0]++;
                v[1] += l.km;
            }
            List<String> keys = new ArrayList<>(people.keySet());
            String byNum = c.str("order_awl_cover_wake_num"), byKm = c.str("order_awl_cover_wake_total_mileage");
            if (byNum != null || byKm != null) {
                // If both orders are given, the count order wins. i indexes sums: 0 for calls, 1
                // for km.
                int i = byNum != null ? 0 : 1;
                Comparator<String> bySum = Comparator.comparingDouble(k -> sums.get(k)[i]);
                keys.sort("DESC".equals(byNum != null ? byNum : byKm) ? bySum.reversed() : bySum);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String k : keys) {
                Map<String, Object> r = people.get(k);
                // The user is resolved again from the key; "p" keys have none, so age is "" and
                // thanks stay 0.
                Store.User u = k.startsWith("u") ? s.store.byId(k.substring(1)) : null;
                int thanked = 0;
                for (Thank t : st.thanks) if (u != null && t.user == u && t.angel == a) thanked++;
                r.put("age", u == null ? "" : String.valueOf(age(u.info)));
                r.put("coverWakeNum", String.valueOf((int) sums.get(k)[0]));
                r.put("coverWakeTotalMileage", num(sums.get(k)[1]));
                r.put("coverWakeLife", num(sums.get(k)[1]));
                r.put("thankNum", thanked);
                r.put("isThankAngel", thanked > 0 ? "1" : "0");
                rows.add(r);
            }
            return ok(page(rows, c.num("page", 1), c.num("pagesize", 10)));
        }));

        // --- transfer of a group to another angel ---
        s.route("/api/v1/angel/wake/group/move/move", sync(st, c -> {
            Group g = st.group(text(c.str("wake_group_id")));
            Angel to = st.angel(text(c.str("angel_id")));
            if (g == null || g.angel.user != c.user) return fail(4001, "只有该团的天使可以转移");
            if (to == null || to == g.angel) return fail(4001, "请选择其他天使");
            // The target must have no group at this time, because a group moved there would be a
            // second one.
            if (st.groupAt(to, g.time) != null) return fail(4001, "对方已有该时间的叫醒团");
            // A new request replaces any pending transfer of this group, so at most one stays open
            // per group.
            st.moves.removeIf(x -> x.group == g && x.status == 2);
            Move m = new Move();
            m.id = st.nextId();
            m.group = g;
            m.from = g.angel;
            m.to = to;
            m.remarks = text(c.str("remarks"));
            st.moves.add(m);
            Notices.system(s, to.user.id, c.user.id, text(c.user.info.get("name")) + "申请将" + g.time + "叫醒团转移给您");
            return ok(null);
        }));
        s.route("/api/v1/angel/wake/group/move/list", sync(st, c -> {
            Angel me = st.angelOf(c.user);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Move m : st.moves) {
                // Lists transfers addressed to the caller's angel, optionally filtered by status
                // "1", "2" or "3".
                if (me == null || m.to != me) continue;
                if (c.str("status") != null && !c.str("status").equals(String.valueOf(m.status))) continue;
                Map<String, Object> info = m.from.user.info;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("awgId", m.group.id);
                r.put("awgAngId", m.group.angel.id);
                r.put("awgWakeTime", m.group.time);
                r.put("awgPeopleNum", String.valueOf(st.members(m.group).size()));
                r.put("awgMoveStatus", String.valueOf(m.status));
                r.put("awgIsStopWake", String.valueOf(m.group.stop));
                r.put("groupMoveRemarks", m.remarks);
                r.put("awlIsWake", m.group.called.contains(today()) ? "1" : "0");
                r.put("angelUserId", m.from.user.id);
                r.put("angelUserPortrait", text(info.get("portraitUri")));
                r.put("angelUserNickname", text(info.get("name")));
                r.put("angelUserGender", text(info.get("gender")));
                r.put("angelUserBirthday", text(info.get("birthday")));
                r.put("age", String.valueOf(age(info)));
                rows.add(r);
            }
            return ok(rows);
        }));
        s.route("/api/v1/angel/wake/group/move/examine", sync(st, c -> {
            Angel me = st.angelOf(c.user);
            Move m = null;
            // Only a pending transfer addressed to the caller for this group can be answered.
            for (Move x : st.moves) if (x.status == 2 && x.to == me && x.group.id.equals(c.str("wake_group_id"))) m = x;
            if (m == null) return fail(4001, "没有待处理的转移申请");
            String name = text(c.user.info.get("name"));
            if ("1".equals(c.str("status"))) {
                // Checked again when accepting, since the target may have created a group at this
                // time after the request.
                if (st.groupAt(me, m.group.time) != null) return fail(4001, "您已有该时间的叫醒团");
                // The group and its current members switch angels. Past logs keep the old angel,
                // so earlier calls and km stay credited to it.
                m.group.angel = me;
                for (Wake w : st.members(m.group)) {
                    w.angel = me;
                    // Refreshing updates each member's wakeSelfAngelId to the new angel.
                    if (w.user != null) st.refresh(w.user);
                }
                m.status = 1;
                Notices.system(s, m.from.user.id, c.user.id, name + "已接收您转移的" + m.group.time + "叫醒团");
            } else if ("3".equals(c.str("status"))) {
                m.status = 3;
                Notices.system(s, m.from.user.id, c.user.id, name + "拒绝接收您转移的" + m.group.time + "叫醒团");
            } else {
                return fail(4000, "缺少参数");
            }
            return ok(null);
        }));

        // --- thanks: one a day per user and angel ---
        s.route("/api/v1/angel/thank/add", sync(st, c -> {
            Angel a = st.angel(text(c.str("ang_id")));
            if (a == null) return fail(4001, "天使不存在");
            if (a.user == c.user) return fail(4001, "不能感谢自己");
            // The once-a-day rule: a second thanks on the same date fails.
            if (st.thanksToday(c.user, a, null) > 0) return fail(4001, "今天已感谢过天使");
            Thank t = new Thank();
            t.id = st.nextId();
            t.user = c.user;
            t.angel = a;
            t.date = today();
            st.thanks.add(t);
            return ok(null);
        }));
        s.route("/api/v1/angel/thank/list", sync(st, c -> {
            Angel a = c.str("ang_id") == null ? st.angelOf(c.user) : st.angel(c.str("ang_id"));
            Map<Store.User, List<Thank>> byUser = new LinkedHashMap<>();
            // Groups the angel's thanks by user. The LinkedHashMap orders users by their first
            // thanks to this angel.
            for (Thank t : st.thanks) if (t.angel == a) byUser.computeIfAbsent(t.user, k -> new ArrayList<>()).add(t);
            List<Store.User> users = new ArrayList<>(byUser.keySet());
            String order = c.str("order_thank_num");
            if (order == null) {
                // Reversal puts the user whose first thanks came last at the top.
                Collections.reverse(users); // latest thanks first
            } else {
                Comparator<Store.User> byCount = Comparator.comparingInt(u -> byUser.get(u).size());
                users.sort("DESC".equals(order) ? byCount.reversed() : byCount);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User u : users) {
                List<Thank> ts = byUser.get(u);
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("userId", u.id);
                r.put("angelId", a.id);
                // Thanks are appended in time order, so the last one is the latest date.
                r.put("thankDate", ts.get(ts.size() - 1).date);
                r.put("thankNum", String.valueOf(ts.size()));
                r.put("userPortrait", text(u.info.get("portraitUri")));
                r.put("userNickname", text(u.info.get("name")));
                r.put("userGender", text(u.info.get("gender")));
                rows.add(r);
            }
            return ok(page(rows, c.num("page", 1), c.num("pagesize", 10)));
        }));
    }

    /** Called by the running routes when a user starts a run: today's calls to them count as answered. */
    static void runStarted(StandInServer s, String userId, String address) {
        State st = STATES.get(s);
        Store.User u = s.store.byId(userId);
        // An unregistered server or an unknown user is ignored silently.
        if (st == null || u == null) return;
        synchronized (st) {
            for (Log l : st.logs) {
                // Every log of today to this user that has not started a run gets marked, so calls
                // from several groups are all answered by one run. A second run that day keeps the
                // first start time and address.
                if (l.user != u || !l.date.equals(today()) || l.runStartTime != null) continue;
                l.dawnIsWake = "1";
                l.runStartTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                l.runAddress = address;
            }
        }
    }

    /** Called by the running routes when a run is saved: its distance is extended life (1 km, 1 hour) for the angel who called. */
    static void runFinished(StandInServer s, String userId, double km) {
        State st = STATES.get(s);
        Store.User u = s.store.byId(userId);
        if (st == null || u == null) return;
        synchronized (st) {
            for (Log l : st.logs) {
                // Adds the full distance to each of today's answered logs. After calls from two
                // angels, a 5 km run gives each of their logs 5 km.
                if (l.user != u || !l.date.equals(today()) || l.runStartTime == null) continue;
                l.km += km;
                // Refreshed so that the angel's profile life shows the new total.
                st.refresh(l.angel.user);
            }
        }
    }

    /**
     * Every handler runs while holding the State's monitor, the same lock runStarted and
     * runFinished take, so the lists are never changed concurrently.
     */
    private static StandInServer.Route sync(State st, StandInServer.Route r) {
        return c -> { synchronized (st) { return r.handle(c); } };
    }

    /**
     * Does no duplicate check; both callers check groupAt for null first.
     */
    private static Group newGroup(State st, Angel a, String time) {
        Group g = new Group();
        g.id = st.nextId();
        g.angel = a;
        g.time = time;
        st.groups.add(g);
        return g;
    }

    /** Fixed times (wake_time list) or a window (start_time, end_time), as the app sends one or the other. */
    private static void setTimes(StandInServer.Call c, Angel a) {
        // wake_time may be an array or a single string. Either mode clears the other, and a body
        // with neither key leaves all times unchanged, so an edit without times keeps them.
        if (c.body.has("wake_time")) {
            a.wakeTime = strings(c.body.get("wake_time"));
            a.start = "";
            a.end = "";
        } else if (c.body.has("start_time") || c.body.has("end_time")) {
            a.wakeTime = new ArrayList<>();
            a.start = text(c.str("start_time"));
            a.end = text(c.str("end_time"));
        }
    }

    /**
     * Fixed times need an exact match. A window is compared as strings, bounds included: with
     * "06:00" to "07:00", "06:30" and "07:00" match and "07:30" does not. An angel with no fixed
     * times and no start matches nothing.
     */
    private static boolean available(Angel a, String time) {
        if (!a.wakeTime.isEmpty()) return a.wakeTime.contains(time);
        return !a.start.isEmpty() && a.start.compareTo(time) <= 0 && time.compareTo(a.end) <= 0;
    }

    private static Map<String, Object> isAngel(Store.User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        // Reads what refresh last wrote into the profile, so it must run after refresh.
        d.put("isAngel", String.valueOf(u.info.get("isAngel")));
        return d;
    }

    /** The woken user's own pause (set through /api/v1/user/edit is_stop_wake). */
    private static boolean dawnStopped(Store.User u) {
        return "1".equals(text(u.info.get("dawnIsStopWake")));
    }

    /** Name, portrait and phone of a woken person: a user, or a bare phone number. */
    private static Map<String, Object> person(Store.User u, String phone) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", u == null ? null : u.id);
        r.put("portrait", u == null ? "" : text(u.info.get("portraitUri")));
        r.put("nickname", u == null ? "" : text(u.info.get("name")));
        r.put("gender", u == null ? "" : text(u.info.get("gender")));
        r.put("birthday", u == null ? "" : text(u.info.get("birthday")));
        // An explicit phone wins, then the user's account phone, then "".
        r.put("wakePhone", phone != null ? phone : u == null ? "" : u.phone);
        return r;
    }

    /**
     * Registered people are matched by user, bare numbers by phone string.
     */
    private static boolean samePerson(Log l, Wake w) {
        return w.user != null ? l.user == w.user : w.phone.equals(l.phone);
    }

    /**
     * Counts every log of w's angel to the same person across all its groups, answered or not.
     */
    private static int callsTo(State st, Wake w) {
        int n = 0;
        for (Log l : st.logs) if (l.angel == w.angel && samePerson(l, w)) n++;
        return n;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        // A missing or JSON null value gives an empty list, and a single value gives a one-item
        // list.
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) out.add(x.getAsString());
        } else {
            out.add(e.getAsString());
        }
        return out;
    }

    private static Map<String, Object> page(List<?> all, int page, int size) {
        // Pages start at 1, and 0 or less counts as 1. For 25 rows with size 10: page 2 covers
        // rows 10 to 19, page 3 covers 20 to 24, and page 4 starts at 30, so its data is empty
        // while total stays 25.
        int from = Math.max(0, (Math.max(page, 1) - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", all.size());
        // Copies the slice rather than returning a view of the list.
        m.put("data", from < to ? new ArrayList<>(all.subList(from, to)) : Collections.emptyList());
        return m;
    }

    private static int age(Map<String, Object> info) {
        try {
            // Expects an ISO yyyy-MM-dd birthday. A missing or malformed one throws, and the catch
            // turns that into 0.
            LocalDate born = LocalDate.parse(text(info.get("birthday")));
            // Whole years only, so a birthday not yet reached this year gives one year less.
            return java.time.Period.between(born, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The ISO date in the JVM's default time zone. Every date field and every "today" check
     * compares against this string.
     */
    private static String today() { return LocalDate.now().toString(); }

    private static String text(Object o) { return o == null ? "" : String.valueOf(o); }

    private static int intOf(Object o) {
        // Parsing as a double accepts "3" and "3.0" alike; the cast truncates, so "2.9" gives 2.
        // null or non-numeric text gives 0.
        try { return (int) Double.parseDouble(text(o)); } catch (NumberFormatException e) { return 0; }
    }

    private static String num(double d) {
        // Whole numbers print without decimals and others with two in ROOT locale: 12.0 gives
        // "12", 3.456 gives "3.46".
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format(java.util.Locale.ROOT, "%.2f", d);
    }
}
