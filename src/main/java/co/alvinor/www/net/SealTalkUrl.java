package co.alvinor.www.net;

/**
 * Where the app's REST server is.
 * <p>
 * DOMAIN is a setting rather than {@code BuildConfig.SEALTALK_SERVER_RELEASE}, so the app can be
 * pointed at the stand-in server on this machine: the system property {@code sealtalk.domain},
 * else the environment variable {@code SEALTALK_DOMAIN}, else {@code http://127.0.0.1:8080/}.
 * It always ends with '/', because Retrofit resolves relative paths such as
 * {@code "api/v2/soc/testpush"} against it.
 */
public class SealTalkUrl {

    public static final String DOMAIN = domain();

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
}
