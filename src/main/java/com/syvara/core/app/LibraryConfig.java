package com.syvara.core.app;

import android.content.Context;

/**
 * Process-wide settings of the library: the application context and the debug flag. The
 * Application calls {@link #init(Context, boolean)} once in its onCreate.
 */
public class LibraryConfig {

    private static final LibraryConfig INSTANCE = new LibraryConfig();

    private Context appContext;
    private boolean debug;

    private LibraryConfig() {
    }

    public static LibraryConfig getInstance() {
        return INSTANCE;
    }

    /**
     * @param context any context of the app; its application context is kept
     * @param debug   true for a debug build (network logging, GLog output)
     */
    public void init(Context context, boolean debug) {
        Context application = context.getApplicationContext();
        this.appContext = application != null ? application : context;
        this.debug = debug;
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean isDebug() {
        return debug;
    }
}
