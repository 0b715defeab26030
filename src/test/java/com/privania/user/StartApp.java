/*
 * Runs the app end to end against a BackendServer on port 8080. It launches TestingActivity, taps
 * the host row whose text equals the server's host and commits. It then follows the splash, the
 * guide banner and the main screen, and show prints each screen's texts and saves a PNG of it. The
 * server starts before the try and is stopped in finally after run.close(), so the fixed port is
 * released even when a step throws.
 */
package com.privania.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privania.user.basic.MainActivity;
import com.privania.user.basic.SplashActivity;
import com.privania.user.basic.StartActivity;
import com.privania.user.testing.TestingActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README "Start"): the backend stand-in on 127.0.0.1:8080, then the app from the test
 * build's launcher as a user goes: the host of this machine, the splash, the guide and the main
 * screen with the home page. Prints each screen's texts and saves its screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-hdpi")
public class StartApp {
    private final AppRun run = new AppRun();

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(8080);
        try {
            AppRun.grantPermissions();
            TestingActivity testing = run.launch(TestingActivity.class);
            show(testing, "1-testing");
            RecyclerView hosts = testing.findViewById(R.id.mRecyclerView);
            // Only rows already laid out as children of the RecyclerView are compared, so a host
            // row that has not been laid out is not clicked.
            for (int i = 0; i < hosts.getChildCount(); i++) {
                View row = hosts.getChildAt(i);
                if (((TextView) row.findViewById(R.id.testing_tv_host)).getText().toString().equals(server.host())) {
                    AppRun.click(row);
                }
            }
            show(testing, "2-testing-chosen");
            AppRun.click(testing.findViewById(R.id.btn_commit));
            show(run.next(SplashActivity.class), "3-splash");
            StartActivity guide = run.next(StartActivity.class);
            show(guide, "4-guide");
            // Four swipes reach the last guide page for its screenshot; the fifth swipe below is
            // the one that leaves the guide for MainActivity.
            for (int i = 0; i < 4; i++) AppRun.swipeLeft(guide.findViewById(R.id.mConvenientBanner));
            show(guide, "5-guide-last");
            AppRun.swipeLeft(guide.findViewById(R.id.mConvenientBanner));
            final MainActivity main = run.next(MainActivity.class);
            run.runServices();
            AppRun.await(() -> AppRun.shows(main, "广式腊肠"));
            AppRun.settle(3000);
            show(main, "6-main");
        } finally {
            run.close();
            server.stop();
        }
    }

    /**
     * Each file name gets the "target/start-" prefix, so every screen keeps its own screenshot and
     * later ones do not overwrite earlier ones.
     */
    private static void show(Activity activity, String name) throws Exception {
        String file = "target/start-" + name + ".png";
        AppRun.screenshot(activity, file);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        for (String text : AppRun.texts(activity)) System.out.println("   " + text);
    }
}
