package com.privania.user;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privania.user.basic.MainActivity;
import com.privania.user.basic.SplashActivity;
import com.privania.user.me.ui.account.LoginActivity;
import com.privania.user.utils.PreferenceUtils;

import com.valrabex.wrapper.network.ApiConfig;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric the way the system would: it opens the activities and services the
 * app starts, idles the main looper while the backend stand-in answers, and destroys them all in close().
 */
public class AppRun {
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();
    private final String host = ApiConfig.HOST;

    public static Application app() {
        return (Application) org.robolectric.RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        ShadowApplication shadow = shadowOf(app());
        shadow.grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public <T extends Activity> T launch(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    /** Logs in through the login screen as a user does, and waits for the stand-in's answer. */
    public void login(String mobile, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_cipher)).setText(password);
        click(login.findViewById(R.id.btn_login));
        assertTrue("login failed", await(WrapperApplication::isLogin));
    }

    /** Starts the app as on a later run (guide seen) and waits until the home page of the located branch shows. */
    public MainActivity startMain() throws Exception {
        PreferenceUtils.putPreference(app(), "hasFirst", true);
        launch(SplashActivity.class);
        final MainActivity main = next(MainActivity.class);
        runServices();
        assertTrue("no home page", await(() -> ((TextView) main.findViewById(R.id.tv_address_name)).length() > 0));
        return main;
    }

    /** Opens the activity that the app started last, which must be of this class. */
    public <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Starts the services the app asked for, as the system would. Called once the screen started
     * with them is open: the location stand-in answers at once, where a phone takes a while.
     */
    @SuppressWarnings("unchecked")
    public void runServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, with short sleeps for the network, until the condition holds or the time (30 s) is up. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        return await(condition, 30000);
    }

    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the app's clock goes with the real one, so frames and timers run as on a phone
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the network and the main looper run for a while (pictures loading). */
    public static void settle(long millis) throws Exception {
        await(() -> false, millis);
    }

    /** A horizontal drag from right to left across the view, as a finger would do it. */
    public static void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f, from = at[0] + view.getWidth() * 0.9f, to = at[0] + view.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        frames(root);
    }

    /**
     * Lets 40 frames (640 ms) go by, each drawing the window as a phone would: that moves pagers
     * on and runs the fade-in of loaded pictures.
     */
    static void frames(View root) {
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
    }

    /** The texts shown on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), true, out);
        return out;
    }

    private static void collect(View view, boolean onScreen, List<String> out) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), onScreen, out);
        }
    }

    /** True when a shown view of the screen, on it or scrolled off it, has this text. */
    public static boolean shows(Activity activity, String text) {
        List<String> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), false, all);
        for (String t : all) if (t.contains(text)) return true;
        return false;
    }

    /** The shown view of the screen, on it or scrolled off it, whose text is this one. */
    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    public static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A tap; the main looper then runs what the tap posted (ButterKnife re-enables clicks that way). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        frames(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Destroys what was opened and puts back the static state the app changed. */
    public void close() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                activities.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
        for (ServiceController<?> s : services) s.destroy();
        ApiConfig.HOST = host;
        WrapperApplication.setMember(null);
    }
}
