/*
 * The host's part (stubs/host) in running the app under Robolectric, for the start command and the
 * tests: it starts the stub server once, grants what the device's user would grant, starts screens
 * as the system does when the app asks (and hands a finished screen's result back to the screen that
 * asked for it), makes a screen again from its saved state when the device turns, lets the main
 * looper and the app's background requests run, and reads what a screen shows.
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.StubServer;

public final class AppHost {

    private static StubServer server;
    private static Application servicesOf;
    private static final List<ActivityManager.RunningServiceInfo> runningServices = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> singleTasks = new ArrayList<>();
    /** Screens started by a screen of the app: {screen, the screen that started it, its intent, request code}. */
    private static final List<Object[]> started = new ArrayList<>();
    /** The screen each started screen was started from. */
    private static final Map<Activity, Activity> beneath = new WeakHashMap<>();

    private AppHost() {
    }

    /** The stub server of this JVM, started on first use. */
    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        return server;
    }

    /** Restarts the stub server: its data is read anew, and the tokens it handed out are gone. */
    public static synchronized void restartServer() throws Exception {
        server().stop();
        server = StubServer.start();
    }

    /** Grants every permission the manifest asks for, and the installing of updates. */
    public static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /**
     * Starts the app from its launcher, types the phone and password into the login screen and taps
     * its button, as a user would; returns the screen the app goes on to.
     */
    public static Activity logIn(String phone, String password) throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(id(login, "userNameEt"))).setText(phone);
        ((EditText) login.findViewById(id(login, "userPwdEt"))).setText(password);
        login.findViewById(id(login, "loginBtn")).performClick();
        return follow(login);
    }

    /** Taps the shown view whose text is this (or its nearest clickable parent) and follows the app. */
    public static Activity tap(Activity activity, String text) throws Exception {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + screen(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return follow(activity);
    }

    /** The first shown TextView under root whose text is this, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of a type under root (root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the screen shows a TextView with this text. */
    public static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** The id of a resource name of the app's R, e.g. "loginBtn". */
    public static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Starts the launcher activity of the manifest, and what it goes on to, until the app rests. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(launcher));
    }

    /**
     * Starts the screen of an intent as the system would: a service that its onCreate starts is
     * listed as running by the time it resumes.
     */
    public static Activity start(Intent intent) throws Exception {
        bindApplication();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        boolean singleTask = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        singleTasks.removeIf(running -> running.get().isFinishing() || running.get().isDestroyed()
                || running.get().getApplication() != RuntimeEnvironment.getApplication());
        for (ActivityController<? extends Activity> running : singleTasks) {
            if (singleTask && running.get().getClass() == type) {
                // A singleTask screen that still runs is brought back with the new intent.
                running.newIntent(intent);
                return running.get();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        listStartedServices();
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        createSurfaces(controller.get().getWindow().getDecorView());
        runStartedServices();
        if (singleTask) {
            singleTasks.add(controller);
        }
        return controller.get();
    }

    /**
     * Robolectric makes a new Application for each test of one JVM, where a device has one a process:
     * xUtils, which keeps the first one it is given (x.app()), is pointed at this test's, and forgets
     * the screen size it read from another test's (DensityUtil, -1 until read).
     */
    private static void bindApplication() throws Exception {
        Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        app.setAccessible(true);
        if (app.get(null) != RuntimeEnvironment.getApplication()) {
            app.set(null, RuntimeEnvironment.getApplication());
            for (String name : new String[] {"density", "widthPixels", "heightPixels"}) {
                Field size = Class.forName("org.xutils.common.util.DensityUtil").getDeclaredField(name);
                size.setAccessible(true);
                size.set(null, name.equals("density") ? (Object) (-1f) : (Object) (-1));
            }
        }
    }

    /** Once a window shows, the system creates the surface of each SurfaceView in it and tells the holder's callbacks. */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lists each service the app asked for as running, as the system does when asked. */
    private static void listStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            servicesOf = app;
            runningServices.clear();
        }
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (runningServices.stream().anyMatch(running -> running.service.equals(intent.getComponent()))) {
                continue;
            }
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = intent.getComponent();
            runningServices.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(runningServices);
    }

    /** Creates and starts each service the app asked for. */
    private static void runStartedServices() throws Exception {
        listStartedServices();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /**
     * Lets the app run (looper, timers, background requests) and starts each screen it asks for,
     * until nothing new is started; returns the newest screen.
     */
    public static Activity follow(Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (true) {
            settle();
            runStartedServices();
            int waiting = started.size();
            Activity back = returnResults(current);
            if (back != current || started.size() < waiting) {
                current = back;
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                return current;
            }
            Activity caller = current;
            int requestCode = requestCode(caller, next);
            current = start(next);
            if (current != caller) {
                started.add(new Object[] {current, caller, next, requestCode});
                beneath.put(current, caller);
            }
        }
    }

    /** Presses back on a screen (unless it has finished already) and follows the app to the screen beneath. */
    public static Activity back(Activity screen) throws Exception {
        if (!screen.isFinishing()) {
            screen.onBackPressed();
        }
        Activity now = follow(screen);
        return now == screen && beneath.containsKey(screen) ? follow(beneath.get(screen)) : now;
    }

    /** Turns the device: the system makes the screen again from its saved state; returns the new screen. */
    public static Activity turn(Activity screen) throws Exception {
        Field controller = ShadowActivity.class.getDeclaredField("controller");
        controller.setAccessible(true);
        ActivityController<?> made = (ActivityController<?>) controller.get(shadowOf(screen));
        made.recreate();
        return follow(made.get());
    }

    /** The request code the intent was started with (-1: not for a result). */
    private static int requestCode(Activity any, Intent intent) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(any).getNextStartedActivityForResult()) != null) {
            if (started.intent == intent) {
                return started.requestCode;
            }
        }
        return -1;
    }

    /**
     * As the system does, hands the result of each finished screen that was started for one to the
     * screen that asked; returns the screen now in front (the one beneath when current finished).
     */
    private static Activity returnResults(Activity current) {
        for (Object[] screen : new ArrayList<>(started)) {
            Activity done = (Activity) screen[0];
            if (done.getApplication() != RuntimeEnvironment.getApplication()) {
                started.remove(screen);
            } else if (done.isFinishing()) {
                started.remove(screen);
                if ((int) screen[3] >= 0) {
                    shadowOf((Activity) screen[1]).receiveResult((Intent) screen[2],
                            shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                current = done == current ? (Activity) screen[1] : current;
            }
        }
        return current;
    }

    /** Runs the main looper, moving its clock on, until the app has been quiet for a while. */
    public static void settle() throws InterruptedException {
        long quietUntil = System.currentTimeMillis() + 1500;
        long giveUp = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < quietUntil && System.currentTimeMillis() < giveUp) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quietUntil = System.currentTimeMillis() + 1500;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The screen's class and the texts it shows. */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        appendTexts(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void appendTexts(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
