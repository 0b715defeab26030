package com.privania.user.basic;

import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.utils.PreferenceUtils;
import com.valrabex.wrapper.network.ApiConfig;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final AppRun run = new AppRun();
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        ApiConfig.HOST = server.host();
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() {
        run.close();
        server.stop();
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheHomePage() throws Exception {
        run.launch(SplashActivity.class);
        StartActivity guide = run.next(StartActivity.class);
        for (int i = 0; i < 5; i++) AppRun.swipeLeft(guide.findViewById(R.id.mConvenientBanner));
        final MainActivity main = run.next(MainActivity.class);
        run.runServices();
        // the stand-in's Guangzhou branch is nearest to the located Tianhe fix
        assertTrue(AppRun.await(() -> AppRun.shows(main, "增城荔枝")));
        assertEquals("广州市天河区天河路", ((TextView) main.findViewById(R.id.tv_address_name)).getText().toString());
    }

    @Test
    public void laterRunGoesStraightToTheMainScreen() throws Exception {
        PreferenceUtils.putPreference(AppRun.app(), "hasFirst", true);
        run.launch(SplashActivity.class);
        final MainActivity main = run.next(MainActivity.class);
        run.runServices();
        assertTrue(AppRun.await(() -> AppRun.shows(main, "广式腊肠")));
    }
}
