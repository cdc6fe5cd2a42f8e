package co.alvinor.www;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.syvara.core.app.App;
import com.syvara.core.app.LibraryConfig;

import io.rong.imkit.RongContext;

/**
 * The app's Application (manifest android:name). It extends the library's App, so library code
 * reaches a Context through App.getInstance(), and sets up what the rest of the app expects to be
 * ready before any screen runs.
 */
public class SealApp extends App {

    private static SealApp application;

    public SealApp() {
        application = this;
    }

    /**
     * The application instance, from Java and Kotlin alike.
     */
    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Library context and debug flag (network logging in BaseRepository).
        LibraryConfig.getInstance().init(this, BuildConfig.DEBUG);

        // ---- SDK set-up (stand-ins in stubs/lib) ----
        // IM kit: RongIM / RongContext are used by the conversation and group screens.
        RongContext.init(this);
        // OkGo (weather and third-party sign-in requests) must be initialised before its first request.
        OkGo.getInstance().init(this);
        // Push (JPush): no SDK here; JPushAliasUtils only records the alias, nothing to start.
        // Map/location SDK (AMap) privacy consent and key: add here if its stand-in asks for them.
    }
}
