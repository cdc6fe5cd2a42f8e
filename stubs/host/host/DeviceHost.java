// Stand-in for the device that would run the app: it starts the stand-in servers on this machine, then
// runs the app under Robolectric as a phone would (the Application, then the launcher activity the
// manifest names, the main looper running so that delays pass and started screens open). It saves a PNG
// and the view tree of each screen that comes up under target/screens/ and prints their names.
// Start: mvn -q test-compile exec:exec@app   (see the README)
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceHost {
    static final File OUT = new File("target/screens");
    /** How long the device runs, in seconds of the app's clock. */
    static final int SECONDS = Integer.getInteger("host.seconds", 5);

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer().start(Integer.getInteger("port", 0));
        System.setProperty("sealtalk.domain", server.base());
        System.setProperty("sealtalk.socket", server.socketBase());
        System.out.println("stand-in server at " + server.base());
        Result result = new JUnitCore().run(DeviceHost.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        OUT.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        bindServices(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch, 1);
        ShadowApplication device = shadowOf(app);
        int count = 1;
        for (int tick = 0; tick < SECONDS * 10; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // answers from the servers come back on other threads
            Intent next = device.getNextStartedActivity();
            if (next == null && screen != null) next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) screen = open(next, ++count);
        }
        if (screen != null) save(screen, count + "-last");
    }

    /** The services the manifest names, made ready for bindService as the system would. */
    private void bindServices(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) return;
        for (ServiceInfo si : info.services) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(si.name);
            Service service = Robolectric.buildService(cls).create().get();
            ComponentName name = new ComponentName(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
        }
    }

    private Activity open(Intent intent, int n) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(activity, n + "-" + cls.getSimpleName());
        return activity;
    }

    private void save(Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

    /** Saves a PNG of the view laid out on a 720 x 1280 screen, and its view tree, under target/screens/
     *  (tests may call it too: their class then needs @GraphicsMode(NATIVE) for the PNG to show anything). */
    public static void shot(View root, String name) throws Exception {
        OUT.mkdirs();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(OUT, name + ".png"), tree = new File(OUT, name + ".txt");
        try (FileOutputStream o = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        try (PrintWriter w = new PrintWriter(tree, "UTF-8")) {
            dump(root, "", w);
        }
        System.out.println("screen: " + png.getPath() + "  view tree: " + tree.getPath());
    }

    private static void dump(View v, String indent, PrintWriter w) {
        String id = v.getId() == View.NO_ID ? "" : " #" + idName(v);
        String text = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
        w.println(indent + v.getClass().getSimpleName() + id + text + " " + v.getWidth() + "x" + v.getHeight()
                + (v.hasOnClickListeners() ? " (taps)" : "") + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", w);
        }
    }

    private static String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}
