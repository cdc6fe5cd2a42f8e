package co.alvinor.www.net;

/**
 * Where the app's REST server and the live runner count's WebSocket are.
 * <p>
 * DOMAIN is a setting rather than {@code BuildConfig.SEALTALK_SERVER_RELEASE}, so the app can be
 * pointed at the stand-in server on this machine: the system property {@code sealtalk.domain},
 * else the environment variable {@code SEALTALK_DOMAIN}, else {@code http://127.0.0.1:8080/}.
 * It always ends with '/', because Retrofit resolves relative paths such as
 * {@code "api/v2/soc/testpush"} against it.
 * <p>
 * SOCKET is read the same way: the system property {@code sealtalk.socket}, else the environment
 * variable {@code SEALTALK_SOCKET}, else {@code ws://127.0.0.1:8008}.
 */
public class SealTalkUrl {

    public static final String DOMAIN = domain();

    public static final String SOCKET = socket();

    private static String domain() {
        String domain = System.getProperty("sealtalk.domain");
        if (domain == null || domain.isEmpty()) {
            domain = System.getenv("SEALTALK_DOMAIN");
        }
        if (domain == null || domain.isEmpty()) {
            domain = "http://127.0.0.1:8080/";
        }
        return domain.endsWith("/") ? domain : domain + "/";
    }

    private static String socket() {
        String socket = System.getProperty("sealtalk.socket");
        if (socket == null || socket.isEmpty()) {
            socket = System.getenv("SEALTALK_SOCKET");
        }
        if (socket == null || socket.isEmpty()) {
            socket = "ws://127.0.0.1:8008";
        }
        return socket;
    }
}
