package com.privania.user;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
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
import com.valrabex.wrapper.presenter.MvpBasePresenter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric the way the system would: it opens the activities and services the
 * app starts, idles the main looper while the backend stand-in answers, and destroys them all in close().
 */
public class AppRun {
    /**
     * Kept in opening order; close() destroys them newest first.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();
    private final String host = ApiConfig.HOST;

    public static Application app() {
        return (Application) org.robolectric.RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        ShadowApplication shadow = shadowOf(app());
        // Only these two are granted; every other permission stays denied.
        shadow.grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public <T extends Activity> T launch(Class<T> cls) {
        return open(cls, new Intent(app(), cls));
    }

    /** Opens the screen with the intent that the app's own caller builds for it. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return open(cls, intent);
    }

    /** Logs in through the login screen as a user does, and waits for the stand-in's answer. */
    public void login(String mobile, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_cipher)).setText(password);
        click(login.findViewById(R.id.btn_login));
        // Fails the test if no login is seen within 30 s.
        assertTrue("login failed", await(WrapperApplication::isLogin));
    }

    /** Opens the app as a returning user does, from the splash to the main screen, and waits for the home page. */
    public MainActivity mainScreen() throws Exception {
        // With this flag the splash must go straight to the main screen; next() asserts that.
        PreferenceUtils.putPreference(app(), "hasFirst", true);
        launch(SplashActivity.class);
        final MainActivity main = next(MainActivity.class);
        // Run after the main screen opens, so the services the splash and main screen started are
        // there.
        runServices();
        awaitHome(main);
        return main;
    }

    /** Waits for the main screen's home page: the category tab shows the branch's goods too, so it is there once it shows its address. */
    public static void awaitHome(MainActivity main) throws Exception {
        assertTrue("no home page", await(() -> shows(main, "增城荔枝") && text(main.findViewById(R.id.tv_address_name)).length() > 0));
    }

    /** A later start (no guide) from the splash to the main screen's Me tab, once the home page is there. */
    public MainActivity meTab() throws Exception {
        MainActivity main = mainScreen();
        click(main.findViewById(R.id.nti_me));
        return main;
    }

    /** Types the text into the screen's field. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast says this. */
    public static boolean toasted(String text) throws Exception {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A tap that must end in this toast: the screen's own check or the stand-in's answer. */
    public static void clickFor(View view, String toast) throws Exception {
        click(view);
        assertTrue(toast, toasted(toast));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens the activity that the app started last, which must be of this class. */
    public <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + cls.getSimpleName(), intent);
        // Compares class names, so a wrong start fails here with both names.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Opens the activity with this intent, as the screen that starts it would. */
    public <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Recorded before idling, so close() destroys it even when idle() throws.
        activities.add(controller);
        idle();
        return controller.get();
    }

    /** Makes the screen again from its saved state, as the system does when the phone turns; close() destroys the new one. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : activities) {
            if (controller.get() == activity) {
                // The same controller now holds the new activity, so close() destroys that one and
                // not the old one.
                T again = (T) controller.recreate().get();
                idle();
                return again;
            }
        }
        // Only activities opened through this run can be recreated.
        throw new IllegalArgumentException("not opened here: " + activity);
    }

    /**
     * Starts the services the app asked for, as the system would. Called once the screen started
     * with them is open: the location stand-in answers at once, where a phone takes a while.
     */
    @SuppressWarnings("unchecked")
    public void runServices() throws ClassNotFoundException {
        Intent intent;
        // Drains the started-service queue. Services queued during the final idle are not run;
        // call again for them.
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
        // The deadline is wall-clock time, so 30000 means 30 real seconds whatever the looper's
        // clock does.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the app's clock goes with the real one, so frames and timers run as on a phone
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked after each 20 ms of looper time, so at most about 750 rounds in 30 s. Timing
            // out returns false; it does not throw.
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets the network and the main looper run for a while (pictures loading). */
    public static void settle(long millis) throws Exception {
        // The condition never holds, so this always runs the full time.
        await(() -> false, millis);
    }

    /** A horizontal drag from right to left across the view, as a finger would do it. */
    public static void swipeLeft(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // From 90% to 10% of the width. On a 360 px view at x 0, the drag goes from 324 to 36.
        float y = at[1] + view.getHeight() / 2f, from = at[0] + view.getWidth() * 0.9f, to = at[0] + view.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart end exactly at `to`; the up follows at 110 ms.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        // The frames let the pager finish its fling.
        frames(root);
    }

    /** A pull from the top of the view downwards across its height, as a finger pulls to refresh. */
    public static void pullDown(View view) {
        dragVertically(view, 0.05f, 0.9f);
    }

    /** A push from the bottom of the view upwards across its height, as a finger scrolls a list on. */
    public static void pushUp(View view) {
        dragVertically(view, 0.9f, 0.05f);
    }

    private static void dragVertically(View view, float fromFraction, float toFraction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // pullDown on a 1000 px view at y 0 drags from 50 to 900; pushUp drags from 900 to 50.
        float x = at[0] + view.getWidth() / 2f, from = at[1] + view.getHeight() * fromFraction, to = at[1] + view.getHeight() * toFraction;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
        frames(root);
    }

    /**
     * Lets 40 frames (640 ms) go by, each drawing the window as a phone would: that moves pagers
     * on and runs the fade-in of loaded pictures.
     */
    public static void frames(View root) {
        // Bitmap.createBitmap throws if the root has not been laid out and has width or height 0.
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
        // With onScreen, a view with no visible rect is skipped with all its children. Without it,
        // only isShown decides.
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
        // Matches part of a text, not the whole text.
        for (String t : all) if (t.contains(text)) return true;
        return false;
    }

    /** The shown text view under root whose text contains this text. */
    public static TextView withText(View root, String text) {
        // Depth first: the first match in child order wins.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown view of the screen, on it or scrolled off it, whose text is this one. */
    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The shown view under root (a screen's or a dialog's decor view) whose text is exactly this, or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        // Exact match, unlike withText, which accepts part of the text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The row of a list under root (a child of a RecyclerView) that shows this text. */
    public static View row(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no row shows " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Scrolls the list to its end, where the next page loads, and again as pages come, until the condition holds (false after 30 s). */
    public static boolean scrollToEnd(final RecyclerView list, final Callable<Boolean> until) throws Exception {
        return await(() -> {
            // Scrolled again each round, so pages added meanwhile are reached too.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return until.call();
        });
    }

    /** A tap on the text, which lands on the nearest clickable view around it. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        click(view);
    }

    /** A tap; the main looper then runs what the tap posted (ButterKnife re-enables clicks that way). */
    public static void click(View view) {
        // performClick skips the touch events, so no pressed state or touch listener runs.
        view.performClick();
        idle();
    }

    /**
     * Picks a photo as a user does, 相册 on the shown choice dialog, and answers the gallery's intent
     * as the system would, with a real picture file; waits until the app has taken it in.
     */
    public static void pickPhoto(Activity activity, int rgb) throws Exception {
        final Dialog choice = ShadowDialog.getLatestDialog();
        // The latest dialog must be the photo choice dialog.
        click(choice.findViewById(R.id.photo_tv_album));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 320×200 picture in one colour; the rgb carries no alpha.
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) for (int y = 0; y < 200; y++) image.setRGB(x, y, rgb);
        File file = File.createTempFile("photo", ".png", app().getCacheDir());
        ImageIO.write(image, "png", file);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // the compression, then the upload if the screen makes one, each show a dialog while they run
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != choice && !ShadowDialog.getLatestDialog().isShowing()));
    }

    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        frames(root);
        // The frames run first, so loaded pictures have faded in.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Destroys what was opened and puts back the static state the app changed. */
    public void close() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                // Pausing an activity that has already been destroyed throws; that one is skipped.
                activities.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
        for (ServiceController<?> s : services) s.destroy();
        ApiConfig.HOST = host;
        // Logs out, so the next test starts with no member.
        WrapperApplication.setMember(null);
        try {
            // a tap that failed leaves ButterKnife's guard against double taps shut for every later test
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screen's requests are all answered: the loading dialog shown last is gone, no call of the
     * presenter's HTTP client is still running (also those sent without a dialog), and the main
     * looper has handled their answers.
     */
    public static boolean answered() throws ReflectiveOperationException {
        Dialog loading = ShadowDialog.getLatestDialog();
        // The presenters share one static client, so its dispatcher covers every screen's calls.
        Field client = MvpBasePresenter.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        // A latest dialog that is not a ProgressDialog does not count as loading.
        return (!(loading instanceof ProgressDialog) || !loading.isShowing())
                && calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }
}
