/*
 * Tests the screen that picks which server host the app uses. Committing with no row chosen shows
 * a toast and starts nothing. Choosing a row sets the static ApiConfig.HOST to that row's host
 * text and starts SplashActivity. Not extending AppTest, it makes its own AppRun and closes it
 * after each test.
 */
package com.privania.user.testing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.basic.SplashActivity;
import com.valrabex.wrapper.network.ApiConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestingActivityTest {
    private final AppRun run = new AppRun();

    @After
    public void tearDown() {
        run.close();
    }

    @Test
    public void noRowChosenAsksForOne() {
        TestingActivity activity = run.launch(TestingActivity.class);
        AppRun.click(activity.findViewById(R.id.btn_commit));
        assertEquals("请选择要进入的站点", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started by the commit.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void chosenRowIsTheHostUsed() {
        TestingActivity activity = run.launch(TestingActivity.class);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The second row is read before the click, so the host can be compared with what the
        // screen sets.
        View row = list.getChildAt(1);
        String host = ((TextView) row.findViewById(R.id.testing_tv_host)).getText().toString();
        AppRun.click(row);
        AppRun.click(activity.findViewById(R.id.btn_commit));
        assertEquals(host, ApiConfig.HOST);
        assertEquals(SplashActivity.class.getName(), shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
