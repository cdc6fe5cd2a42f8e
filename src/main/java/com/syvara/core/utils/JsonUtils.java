package com.syvara.core.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *      Json与Entity的转换工具类
 *
 *      采用Gson
 * </pre>
 */

public class JsonUtils {

    /**
     * 解析map到Json
     *
     * @param map map
     * @return json字符串,失败时为null
     */
    public static String parseMapToJson(Map<?, ?> map) {
        // A new Gson is built on every call; any serialization failure yields null rather than an
        // exception.
        try {
            Gson gson = new Gson();
            return gson.toJson(map);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析String到Bean
     *
     * @param jsonString jsonString
     * @param cls        class
     * @param <T>        T
     * @return T
     */
    public static <T> T parseObject(String jsonString, Class<T> cls) {
        // Malformed JSON or a type mismatch is swallowed and null is returned. Gson also returns
        // null for null or empty input, so a null result alone does not tell these cases apart.
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * 按指定Type解析String
     *
     * @param jsonString jsonString
     * @param type       type
     * @param <T>        T
     * @return T
     */
    public static <T> T parseObject(String jsonString, Type type) {
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(jsonString, type);
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * 解析Bean到String
     *
     * @param obj obj
     * @return String
     */
    public static String parseBeanToString(Object obj) {
        Gson gson = new Gson();
        String result = null;
        try {
            result = gson.toJson(obj);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 解析String到Map
     */
    public static HashMap<String, Object> parseJsonToMap(String jsonStr) {
        Gson gson = new Gson();
        // With Object as the value type, Gson picks the value classes itself: numbers come back as
        // Double, e.g. {"n":1} gives n = 1.0.
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        HashMap<String, Object> map = null;
        try {
            map = gson.fromJson(jsonStr, type);
        } catch (Exception e) {

        }
        return map;
    }

    /**
     * parse list
     *
     * @param jsonData jsonData
     * @param clazz    the elements' class
     * @param <T>      T
     * @return list<T>
     */
    public static <T> List<T> parseList(String jsonData, Class<T> clazz) {
        // Unlike the other parsers, a JsonSyntaxException from malformed input is not caught here
        // and reaches the caller.
        Gson gson = new Gson();
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        List<T> list = gson.fromJson(jsonData, type);
        return list;
    }

    /**
     * 返回指定的实体类型List
     *
     * @param json  json
     * @param clazz 要返回的实体类型
     * @param <T>
     * @return list
     */
    public static <T> List<T> getObjectList(String json, Class<T> clazz) {
        // Never returns null. On failure the list holds the elements parsed before the error, or
        // none if the input was not an array.
        List<T> lt = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement element : array) {
                lt.add(gson.fromJson(element, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lt;
    }

    /**
     * List转Json
     *
     * @param list list
     */

    public static String listToString(List<?> list) {
        return new Gson().toJson(list);
    }

    /**
     * 获取json返回值中某个字段的值
     *
     * @param jsonData  jsonData
     * @param fieldName fieldName
     * @return String
     */
    public static String getFieldValue(String jsonData, String fieldName) {
        // Three outcomes: null for empty input, "" when fieldName does not occur anywhere in the
        // text, otherwise the value. The value is null if the text is not a JSON object or the key
        // is missing.
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        // This is a plain substring test, so a name found only inside a value or a nested object
        // passes it, and the lookup below decides.
        if (!jsonData.contains(fieldName)) {
            return "";
        }
        String resultData = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // getString also converts non-string values, e.g. 5 comes back as "5".
            resultData = jsonObject.getString(fieldName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultData;
    }
}
