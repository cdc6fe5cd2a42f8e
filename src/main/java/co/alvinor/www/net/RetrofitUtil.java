/*
 * Turns a parameter map into a JSON request body for Retrofit calls, using Gson for serialization.
 */
package co.alvinor.www.net;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RetrofitUtil {

    /** 请求参数格式 */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");

    /**
     *
     * 创建JSON格式的RequestBody
     *
     * @param
     *            parameters 请求参数
     * @return RequestBody
     */
    public static RequestBody createJsonRequest(Map<String, Object> parameters) {
        // Gson writes the map as a JSON object, for example {"page":1}; an empty map gives {}.
        String json = new Gson().toJson(parameters);
        try {
            // The body is sent with the content type application/json;charset=UTF-8.
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
            return body;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }
}
