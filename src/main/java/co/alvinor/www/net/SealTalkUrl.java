package co.alvinor.www.net;

/**
 * Where the app's REST server, the live runner count's WebSocket and the weather service are.
 * <p>
 * Each is a setting rather than a fixed address, so the app can be pointed at the stand-in servers on
 * this machine: a system property, else an environment variable, else a default on this machine.
 * <ul>
 * <li>DOMAIN: {@code sealtalk.domain} / {@code SEALTALK_DOMAIN}, default {@code http://127.0.0.1:8080/}.
 * It always ends with '/', because Retrofit resolves relative paths such as
 * {@code "api/v2/soc/testpush"} against it.</li>
 * <li>SOCKET: {@code sealtalk.socket} / {@code SEALTALK_SOCKET}, default {@code ws://127.0.0.1:8008}.</li>
 * <li>WEATHER: {@code sealtalk.weather} / {@code SEALTALK_WEATHER}, default the {@code weather} path of
 * DOMAIN, with the query the weather service takes.</li>
 * </ul>
 */
public class SealTalkUrl {

    public static final String DOMAIN = withSlash(setting("sealtalk.domain", "SEALTALK_DOMAIN", "http://127.0.0.1:8080/"));

    public static final String SOCKET = setting("sealtalk.socket", "SEALTALK_SOCKET", "ws://127.0.0.1:8008");

    public static final String WEATHER = setting("sealtalk.weather", "SEALTALK_WEATHER",
            DOMAIN + "weather?version=v61&appid=YOUR_APP_ID&appsecret=YOUR_APP_SECRET");

    private static String setting(String property, String env, String dflt) {
        String value = System.getProperty(property);
        if (value == null || value.isEmpty()) {
            value = System.getenv(env);
        }
        return value == null || value.isEmpty() ? dflt : value;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
