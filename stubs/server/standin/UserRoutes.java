// Part of the stand-in server (see StandInServer): links, SMS codes, log-in, register, passwords,
// third-party log-in and phone binding, the user's profile, uploads, the test push.
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserRoutes {
    private UserRoutes() {}

    /** The pages the forward endpoint points at, by type. */
    static final Map<String, String> PAGES = new LinkedHashMap<>();
    static {
        PAGES.put("userAgreement", "用户协议");
        PAGES.put("personalInformation", "隐私政策");
        PAGES.put("homepage", "首页");
        PAGES.put("society", "社区");
    }

    /** The regions the server holds: provinces, their cities, their counties (a province may have none below it). */
    static final List<Map<String, Object>> REGIONS = new ArrayList<>();
    static {
        REGIONS.add(region("110000", "北京市",
                region("110100", "北京城区", region("110101", "东城区"), region("110102", "西城区"))));
        REGIONS.add(region("440000", "广东省",
                region("440100", "广州市", region("440106", "天河区"), region("440104", "越秀区")),
                region("440300", "深圳市", region("440305", "南山区"))));
        REGIONS.add(region("710000", "台湾省"));
    }

    @SafeVarargs
    private static Map<String, Object> region(String adcode, String name, Map<String, Object>... below) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("adcode", adcode);
        r.put("name", name);
        r.put("districts", new ArrayList<>(java.util.Arrays.asList(below)));
        return r;
    }

    static void register(StandInServer s) {
        Store st = s.store;
        s.open("/api/v1/unite/forward", c -> {
            String type = c.str("type");
            if (!PAGES.containsKey(type)) return fail(4013, "条件错误");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("url", s.base() + "pages/" + type + ".html");
            return ok(d);
        });
        s.open("/api/v1/sms/verification", c -> {
            String phone = c.str("phone");
            if (phone == null || phone.isEmpty()) return fail(4000, "缺少参数");
            // type 1 is the log-in dialog: an unknown phone is told to register instead
            if ("1".equals(c.str("type")) && st.byPhone(phone) == null) return fail(2010, "用户不存在");
            st.issueCode(phone);
            return ok(null);
        });
        // log-in by code and registration share this path: the user is made when the phone is new
        s.open("/api/v1/user/register", c -> {
            String phone = c.str("phone");
            if (!st.useCode(phone, c.str("verify_code"))) return fail(4012, "验证码错误或过期");
            Store.User u = st.byPhone(phone);
            if (u == null) u = st.create(phone);
            c.login(u);
            return ok(u.info);
        });
        s.open("/api/v1/user/login", c -> {
            Store.User u = st.byPhone(c.str("phone"));
            if (u == null) return fail(4035, "用户不存在");
            if (u.password == null || !u.password.equals(c.str("password"))) return fail(4030, "密码错误");
            c.login(u);
            return ok(u.info);
        });
        s.open("/api/v1/user/forget/pwd", c -> {
            String phone = c.str("phone");
            Store.User u = st.byPhone(phone);
            if (u == null) return fail(4035, "用户不存在");
            if (!st.useCode(phone, c.str("verify_code"))) return fail(4012, "验证码错误或过期");
            u.password = c.str("password");
            return ok(null);
        });
        s.open("/api/v1/oauth/oauth_login", c -> {
            String openId = c.str("openid");
            if (openId == null || openId.isEmpty()) return fail(4038, "需要openid");
            Store.User u = st.byOpenId(openId);
            if (u == null) return fail(30101, "请绑定手机号");
            c.login(u);
            return ok(u.info);
        });
        s.open("/api/v1/oauth/bind", c -> {
            String phone = c.str("phone");
            if (c.str("openid") == null) return fail(4038, "需要openid");
            if (!st.useCode(phone, c.str("verify_code"))) return fail(4012, "验证码错误或过期");
            Store.User u = st.byPhone(phone);
            if (u == null) u = st.create(phone);
            st.bindOpenId(c.str("openid"), u);
            c.login(u);
            return ok(u.info);
        });
        s.route("/api/v1/user/getInfo", c -> {
            String uid = c.str("u_id");
            Store.User u = uid == null || uid.isEmpty() || "me".equals(uid) ? c.user : st.byId(uid);
            if (u == null) return fail(4035, "用户不存在");
            Map<String, Object> info = new LinkedHashMap<>(u.info);
            // a user who never picked a region has empty region names
            for (String k : new String[]{"provinceName", "cityName", "areaName"}) info.putIfAbsent(k, "");
            info.put("friendStatue", SocialRoutes.follows(s).status(c.user.id, u.id));
            return ok(info);
        });
        s.route("/api/v1/user/edit", c -> {
            Map<String, Object> info = c.user.info;
            copy(c, "nickname", info, "name");
            copy(c, "portrait", info, "portraitUri");
            copy(c, "gender", info, "gender");
            copy(c, "weight", info, "weight");
            copy(c, "height", info, "height");
            copy(c, "birthday", info, "birthday");
            copy(c, "user_introduction", info, "introduction");
            copy(c, "province", info, "provinceName");
            copy(c, "city", info, "cityName");
            copy(c, "area", info, "areaName");
            copy(c, "province_id", info, "provinceId");
            copy(c, "city_id", info, "cityId");
            copy(c, "area_id", info, "areaId");
            copy(c, "is_stop_wake", info, "dawnIsStopWake");
            return ok(null);
        });
        // by phone: that user; by keyword: the users whose name or phone holds it
        s.route("/api/v1/user/search", c -> {
            String phone = c.str("phone");
            if (phone != null) {
                Store.User u = st.byPhone(phone);
                return u == null ? fail(4035, "用户不存在") : ok(u.info);
            }
            String word = c.str("keyword") == null ? "" : c.str("keyword");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Store.User u : st.users) {
                String name = String.valueOf(u.info.get("name"));
                if (word.isEmpty() || !(name.contains(word) || u.phone.contains(word))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("userId", u.id);
                r.put("phone", u.phone);
                r.put("nickname", name);
                r.put("userName", name);
                r.put("portrait", u.info.get("portraitUri"));
                r.put("userFriendStatus", SocialRoutes.follows(s).status(c.user.id, u.id));
                found.add(r);
            }
            return ok(found);
        });
        // an H5 page's order paid by WeChat: answered with the prepay fields the app hands to WeChat (it stays unpaid)
        s.route("/api/v1/unite/pay", c -> {
            String orderNum = c.str("order_num");
            if (orderNum == null || orderNum.isEmpty() || c.str("total_fee") == null) return fail(4000, "缺少参数");
            long now = System.currentTimeMillis();
            Map<String, Object> d = new LinkedHashMap<>();
            // The prepay fields are made up here: appid and partnerid are fixed strings and sign
            // is the hex of a Java String hash code, whereas WeChat Pay issues the prepay id
            // itself and expects a signature made with the merchant's key over the payment fields.
            d.put("appid", "wx-standin");
            d.put("partnerid", "standin");
            d.put("prepayid", "wx" + orderNum);
            d.put("noncestr", Long.toHexString(now));
            d.put("timestamp", String.valueOf(now / 1000));
            d.put("sign", Integer.toHexString(("wx" + orderNum + now).hashCode()));
            return ok(d);
        });
        // the province / city / county tree the address pickers are built from
        s.route("/api/v1/unite/region", c -> {
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("districts", REGIONS);
            List<Object> out = new ArrayList<>();
            out.add(country);
            return ok(out);
        });
        // the test screen's push to a user: with no push channel here, it reaches the user as a system notice
        s.route("/api/v2/soc/testpush", c -> {
            Store.User u = st.byId(c.str("u_id"));
            if (u == null) return fail(4035, "用户不存在");
            Notices.system(s, u.id, c.user.id, "测试推送 " + c.str("type"));
            return ok(null);
        });
        s.route("/api/v1/unite/uploads/token", c -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("token", "upload-" + c.user.session);
            return ok(d);
        });
        // the object store that upload tokens are for: a form with "token" and "file", answered {"key": url}
        s.raw("/qiniu/upload", (headers, raw) -> {
            Map<String, Object> out = new LinkedHashMap<>();
            String token = null;
            Multipart.Part file = null;
            for (Multipart.Part p : Multipart.parse(headers.get("content-type"), raw)) {
                if ("token".equals(p.name)) token = new String(p.data, java.nio.charset.StandardCharsets.UTF_8);
                if ("file".equals(p.name)) file = p;
            }
            // Any token made of "upload-" and a live session id passes here, unlike Qiniu, whose
            // upload tokens are signed policies checked against the account's keys.
            Store.User u = token != null && token.startsWith("upload-") ? st.bySession(token.substring(7)) : null;
            if (u == null || file == null) {
                out.put("error", u == null ? "bad token" : "no file");
                return out;
            }
            // Only "key" comes back, with no "hash" field, unlike Qiniu, whose default answer to a
            // form upload carries both the object's key and its hash.
            out.put("key", s.saveFile("files/" + u.id, file.fileName == null ? "file" : file.fileName, file.data));
            return out;
        });
        s.route("/api/v1/unite/uploads", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Multipart.Part p : Multipart.parse(c.headers.get("content-type"), c.raw)) {
                if (p.fileName == null) continue;
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("image_url", s.saveFile("files/" + c.user.id, p.fileName, p.data));
                out.add(f);
            }
            return out.isEmpty() ? fail(5001, "文件服务器异常") : ok(out);
        });
    }

    private static void copy(StandInServer.Call c, String key, Map<String, Object> info, String field) {
        if (c.body.has(key)) info.put(field, c.str(key));
    }
}
