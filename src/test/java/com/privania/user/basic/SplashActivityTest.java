/*
 * Checks both paths out of SplashActivity. With no hasFirst preference, the guide banner is swiped
 * through to MainActivity, and the address bar then names the nearest branch. With hasFirst
 * stored, the splash opens MainActivity directly and the home page lists its goods.
 */
package com.privania.user.basic;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheHomePage() throws Exception {
        run.launch(SplashActivity.class);
        StartActivity guide = run.next(StartActivity.class);
        // Five left swipes go past the last guide page, and that last swipe is what moves on to
        // MainActivity.
        for (int i = 0; i < 5; i++) AppRun.swipeLeft(guide.findViewById(R.id.mConvenientBanner));
        final MainActivity main = run.next(MainActivity.class);
        run.runServices();
        AppRun.awaitHome(main);
        // the stand-in's Guangzhou branch is nearest to the located Tianhe fix
        assertEquals("广州市天河区天河路", AppRun.text(main.findViewById(R.id.tv_address_name)));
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
