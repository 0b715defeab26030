/*
 * Drives MainActivity on a later run. A member is logged in and then cleared from
 * WrapperApplication, with hasFirst stored so SplashActivity goes straight to the main screen. The
 * test checks that the tab bar does nothing until the home page has loaded, and that each of the
 * five tabs moves the ViewPager to its index and selects itself. It also checks that the login
 * comes back and that only a third quick back press finishes the activity.
 */
package com.privania.user.basic;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.WrapperApplication;
import com.privania.user.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    @Test
    public void tabsSwitchOnceHomeLoadedBackTwiceLeavesAndAMemberIsLoggedInAgain() throws Exception {
        run.login("13800138000", "123456");
        WrapperApplication.setMember(null); // the app is started again
        PreferenceUtils.putPreference(AppRun.app(), "hasFirst", true);
        run.launch(SplashActivity.class);
        final MainActivity main = run.next(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.mViewPager);
        AppRun.click(main.findViewById(R.id.nti_cate));
        assertEquals(0, pager.getCurrentItem()); // not before the home page has loaded
        run.runServices();
        assertTrue(AppRun.await(() -> ((TextView) main.findViewById(R.id.tv_address_name)).length() > 0));
        assertTrue(AppRun.await(WrapperApplication::isLogin));
        int[] tabs = {R.id.nti_home, R.id.nti_cate, R.id.sti_shop, R.id.nti_cart, R.id.nti_me};
        // The click order 1, 2, 3, 4, 0 starts away from index 0, so the first click really
        // changes the page, and it ends back on the home tab.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            AppRun.click(main.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }

        // back once only says how to leave, also when the second press comes after 1.5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Counted before the presses, so the check below looks only at the toasts that these
        // presses add.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals("再按次返回键，退出应用", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        main.onBackPressed();
        // The second press came 1600 ms after the first, so it shows a second toast instead of
        // finishing; the third press, with no idle before it, is the one that finishes.
        assertFalse(main.isFinishing());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
