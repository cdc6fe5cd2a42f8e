package com.syvara.core.app;

import android.app.Application;
import android.content.Context;

/**
 * Base Application of the library. The app's Application class extends it; the instance is kept
 * as soon as the process creates it, so library code (SPUtils) can reach a Context through
 * {@link #getInstance()}.
 */
public class App extends Application {

    private static App sInstance;

    public App() {
        sInstance = this;
    }

    public static App getInstance() {
        return sInstance;
    }

    /**
     * The application itself; usable once the framework has attached its base context, i.e. from
     * Application.onCreate on.
     */
    public Context getContext() {
        return this;
    }
}
