// Part of the stand-in server (see StandInServer): reads the app's request envelope. The app sends
// {"data": Base64(UTF-8 JSON of the parameters)} (EncryptUtil) and an `auth` header holding
// Base64(HMAC-SHA256(key, md5hex(json))) (ZASignUtil over MD5Util), keyed with the key text its view
// models name.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Envelope {
    /** The key texts the app's view models sign with. */
    static final String[] KEYS = {"YOUR_RSA_PRIVATE_KEY", "RSA_PRIVATE_KEY_PLACEHOLDER"};

    static final class BadSignature extends Exception {}

    private Envelope() {}

    /** The request's parameters: the decoded "data" of a JSON body, or nothing for a form upload. */
    static JsonObject read(String contentType, byte[] raw, String auth) throws Exception {
        if (contentType == null || !contentType.startsWith("application/json")) return new JsonObject();
        JsonObject outer = StandInServer.parse(new String(raw, StandardCharsets.UTF_8));
        JsonElement data = outer.get("data");
        if (data == null || !data.isJsonPrimitive()) return outer; // a body sent without the envelope
        String json = new String(Base64.getDecoder().decode(data.getAsString()), StandardCharsets.UTF_8);
        if (auth != null && !auth.isEmpty() && !signedBy(auth, json)) throw new BadSignature();
        return StandInServer.parse(json);
    }

    private static boolean signedBy(String auth, String json) throws Exception {
        String md5 = hex(MessageDigest.getInstance("MD5").digest(json.getBytes(StandardCharsets.UTF_8)));
        for (String key : KEYS) {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sign = Base64.getEncoder().encodeToString(mac.doFinal(md5.getBytes(StandardCharsets.UTF_8)));
            if (sign.equals(auth)) return true;
        }
        return false;
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
