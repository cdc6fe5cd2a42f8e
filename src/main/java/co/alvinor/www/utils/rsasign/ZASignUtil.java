package co.alvinor.www.utils.rsasign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request; the result goes in the {@code auth} header.
 * <p>
 * Callers pass the key constant they name (a placeholder such as "YOUR_RSA_PRIVATE_KEY" or
 * "RSA_PRIVATE_KEY_PLACEHOLDER", not a usable RSA key) and {@code MD5Util.md5(json)} of the same
 * JSON that goes, encoded, in the body's "data". The signature is HMAC-SHA256 keyed with the UTF-8
 * bytes of that key string over the UTF-8 bytes of the MD5 hex text, Base64 (standard, padded, no
 * line breaks). A server that knows the key strings recomputes it from the decoded "data".
 */
public class ZASignUtil {

    public static String paramSign(String privateKey, String content) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(privateKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] sign = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(sign, Base64.NO_WRAP);
    }
}
