package co.alvinor.www.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a request's parameters for the request envelope.
 * <p>
 * The view models send every request body as {@code {"data": EncryptUtil.encrypt(json)}}, where
 * json is the Gson form of the parameters. The code names no encryption key, so the encoding is
 * plain, reversible Base64: the UTF-8 bytes of json, standard alphabet, with '=' padding and no
 * line breaks. The server reads it back with any standard Base64 decoder.
 */
public class EncryptUtil {

    public static String encrypt(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
