package com.privania.user.home;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.home.adapter.HomeAdapter;
import com.valrabex.wrapper.network.ApiConfig;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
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

    static View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return f.getView();
        }
        throw new AssertionError("no home page");
    }

    @Test
    public void homePageShowsTheBranchAndPagesItsRecommendations() throws Exception {
        MainActivity main = run.startMain();
        final RecyclerView list = home(main).findViewById(R.id.mRecyclerView);
        final HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        assertTrue(AppRun.await(() -> adapter.getData().size() == 12));
        // banner, navigation, ad grid, picture group, goods groups and category strip, in that order
        for (int id : new int[]{R.id.mConvenientBanner, R.id.layout_new, R.id.iv_ads_top_left, R.id.iv_image_group_title, R.id.iv_goods_group_top, R.id.mIndicator}) {
            assertNotNull(home(main).findViewById(id));
        }
        assertTrue(AppRun.shows(main, "广式腊肠"));
        assertEquals("增城荔枝", adapter.getData().get(0).name);

        // 13 fruits and vegetables of the Guangzhou branch: a second page of one, then no more
        scrollToEnd(list);
        assertTrue(AppRun.await(() -> adapter.getData().size() == 13));
        assertEquals("木瓜", adapter.getData().get(12).name);
        scrollToEnd(list);
        AppRun.settle(500);
        assertEquals(13, adapter.getData().size());
        assertTrue(AppRun.shows(main, "没有更多数据"));

        // pull to refresh loads page 1 again, and paging goes on from there
        list.scrollToPosition(0);
        AppRun.settle(300);
        pullDown(list);
        assertTrue(AppRun.await(() -> adapter.getData().size() == 12));
        scrollToEnd(list);
        assertTrue(AppRun.await(() -> adapter.getData().size() == 13));

        // a tab of the category strip: the goods of that category; one with none says so
        list.scrollToPosition(0);
        AppRun.settle(300);
        AppRun.click(AppRun.find(main, "粮油副食"));
        assertTrue(AppRun.await(() -> adapter.getData().size() == 1 && "广式腊肠".equals(adapter.getData().get(0).name)));
        list.scrollToPosition(0);
        AppRun.settle(300);
        AppRun.click(AppRun.find(main, "酒水饮料"));
        assertTrue(AppRun.await(() -> adapter.getData().isEmpty()));
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }

    static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.settle(300);
    }

    /** A finger dragging the list down from its top, as far as the refresh header asks. */
    static void pullDown(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, from = at[1] + view.getHeight() * 0.2f, to = from + view.getHeight() * 0.6f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
        AppRun.idle();
    }
}
