// Stand-in for the RongCloud IM kit (io.rong.imkit 2.x-4.x): only the members this app calls.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/** The kit's application-wide Context; init(Context) must run first (from the Application). */
public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    public static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }
}
