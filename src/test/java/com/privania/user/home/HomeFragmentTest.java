/*
 * Robolectric tests of the home tab on the main screen. Each test opens the main screen through
 * the shared run object and finds the HomeFragment's view with home(). It then drives that view's
 * list, banner and ad cells with clicks, scrolls and synthetic touches. It asserts on the adapter
 * data, toasts, the cart badge and the intents the clicks start. Because the list fills after the
 * triggering call returns, every step waits with AppRun.await for an expected adapter size before
 * taking the next action. The static helpers locate a card's add-to-cart button or the visible
 * banner page, or replay a downward drag.
 */
package com.privania.user.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.view.GoodListActivity;
import com.privania.user.cate.view.WebViewActivity;
import com.privania.user.home.adapter.HomeAdapter;
import com.privania.user.shop.ui.ShopActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {

    /**
     * Grants the app's permissions before every test, ahead of any screen being opened.
     */
    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    /**
     * Scans the fragments attached to the activity's support fragment manager and returns the view
     * of the first HomeFragment. It throws an AssertionError rather than returning null, so
     * callers can chain findViewById on the result directly.
     */
    public static View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return f.getView();
        }
        throw new AssertionError("no home page");
    }

    @Test
    public void homePageShowsTheBranchAndPagesItsRecommendations() throws Exception {
        MainActivity main = run.mainScreen();
        final RecyclerView list = home(main).findViewById(R.id.mRecyclerView);
        final HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        // The first page holds 12 items, so waiting for exactly that size means the first load has
        // arrived before the header views are looked up.
        assertTrue(AppRun.await(() -> adapter.getData().size() == 12));
        // banner, navigation, ad grid, picture group, goods groups and category strip, in that order
        for (int id : new int[]{R.id.mConvenientBanner, R.id.layout_new, R.id.iv_ads_top_left, R.id.iv_image_group_title, R.id.iv_goods_group_top, R.id.mIndicator}) {
            assertNotNull(home(main).findViewById(id));
        }
        assertTrue(AppRun.shows(main, "广式腊肠"));
        // Index 0 of the adapter data is checked by name, which pins the order in which the first
        // page arrives.
        assertEquals("增城荔枝", adapter.getData().get(0).name);

        // 13 fruits and vegetables of the Guangzhou branch: a second page of one, then no more
        scrollToEnd(list);
        // Scrolling to the end loads the next page, which is appended: 12 + 1 = 13, with the new
        // item at index 12.
        assertTrue(AppRun.await(() -> adapter.getData().size() == 13));
        assertEquals("木瓜", adapter.getData().get(12).name);
        // A second scroll to the end must add nothing. After 500 ms the size is still 13 and the
        // end-of-data footer text is shown.
        scrollToEnd(list);
        AppRun.settle(500);
        assertEquals(13, adapter.getData().size());
        assertTrue(AppRun.shows(main, "没有更多数据"));

        // pull to refresh loads page 1 again, and paging goes on from there
        list.scrollToPosition(0);
        // The list is brought back to its top and settled first, because pullDown drags from near
        // the list's top edge.
        AppRun.settle(300);
        pullDown(list);
        // The refresh replaces the data rather than appending to it, so the size drops back to 12.
        // The next scroll loads the 13th item again, which shows that paging restarted after page
        // 1.
        assertTrue(AppRun.await(() -> adapter.getData().size() == 12));
        scrollToEnd(list);
        assertTrue(AppRun.await(() -> adapter.getData().size() == 13));

        // a tab of the category strip: the goods of that category; one with none says so
        list.scrollToPosition(0);
        // Scrolling to position 0 first puts the category strip, which is part of the list's
        // header views, on screen so AppRun.find can reach the tab by its text.
        AppRun.settle(300);
        AppRun.click(AppRun.find(main, "粮油副食"));
        assertTrue(AppRun.await(() -> adapter.getData().size() == 1 && "广式腊肠".equals(adapter.getData().get(0).name)));
        list.scrollToPosition(0);
        AppRun.settle(300);
        AppRun.click(AppRun.find(main, "酒水饮料"));
        // A category with no goods empties the adapter. The empty result is reported by a toast,
        // which is read right after the wait.
        assertTrue(AppRun.await(() -> adapter.getData().isEmpty()));
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBannerOrAnAdOpensWhatItsTypeSays() throws Exception {
        MainActivity main = run.mainScreen();
        ConvenientBanner<?> banner = home(main).findViewById(R.id.mConvenientBanner);
        // Collects the page index of each click. Three loop passes must yield three distinct
        // indexes, so each swipe has to move the banner by one page.
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            // The current item is read before the click, so the expected target is chosen by
            // position: page 0 opens a product detail, page 1 a shop, and any later page a web
            // view.
            int page = banner.getCurrentItem();
            AppRun.click(shownPage(banner));
            // getNextStartedActivity removes the intent it returns, so each pass inspects only the
            // intent its own click started.
            Intent opened = shadowOf(AppRun.app()).getNextStartedActivity();
            if (page == 0) {
                assertEquals(GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("101", opened.getStringExtra("good_id"));
                assertEquals(1, opened.getIntExtra("sellerId", 0));
            } else if (page == 1) {
                assertEquals(ShopActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals(11, opened.getIntExtra("id", 0));
            } else {
                assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
                // The expected URL is the server host followed by a relative page path, so the
                // banner's link must be resolved against the configured host.
                assertEquals(server.host() + "page/promo.html", opened.getStringExtra("url"));
            }
            seen.add(page);
            AppRun.swipeLeft(banner);
        }
        assertEquals(3, seen.size());
        // The top-left ad cell opens a goods list, with the category id passed as the string "1"
        // rather than an int.
        AppRun.click(home(main).findViewById(R.id.iv_ads_top_left));
        Intent opened = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(GoodListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("cate_id"));
    }

    @Test
    public void addToCartFromTheHomeListsShowsTheBranchCountOnTheBadge() throws Exception {
        final MainActivity main = run.mainScreen();
        final RecyclerView list = home(main).findViewById(R.id.mRecyclerView);
        // The badge is looked up in the main activity's cart tab, not in the home view.
        final TextView badge = main.findViewById(R.id.nti_cart).findViewById(R.id.tab_tv_badge);
        assertTrue(AppRun.await(() -> ((HomeAdapter) list.getAdapter()).getData().size() == 12));
        // Nothing has been added yet, so the badge starts GONE. After the first add it must be
        // shown with the count.
        assertEquals(View.GONE, badge.getVisibility());
        // a goods group's item, then a sold-out one
        AppRun.click(addCart(main, "徐闻菠萝"));
        assertTrue(AppRun.await(() -> badge.isShown() && "1".equals(badge.getText().toString())));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // Adding a sold-out item shows the out-of-stock toast. The badge stays at 1, as the next
        // count checked is 2.
        AppRun.click(addCart(main, "杨桃"));
        assertEquals("该商品无库存", ShadowToast.getTextOfLatestToast());
        // a recommended item, twice
        list.scrollToPosition(1);
        // Adapter position 1 is scrolled to and settled first, so that
        // findViewHolderForAdapterPosition finds a bound holder instead of returning null.
        AppRun.settle(300);
        View add = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_add_cart);
        AppRun.click(add);
        assertTrue(AppRun.await(() -> "2".equals(badge.getText().toString())));
        // A second add of the same item still raises the badge, from 2 to 3, so the badge counts
        // adds rather than distinct goods.
        AppRun.click(add);
        assertTrue(AppRun.await(() -> "3".equals(badge.getText().toString())));
    }

    /** The add-to-cart button of the goods card that shows this name. */
    static View addCart(Activity activity, String name) {
        // Starts at the view showing the name and climbs parents until one contains an
        // iv_add_cart. The first such ancestor is the card, and its button is returned.
        View card = AppRun.find(activity, name);
        while (card.findViewById(R.id.iv_add_cart) == null) card = (View) card.getParent();
        return card.findViewById(R.id.iv_add_cart);
    }

    /** The page of the banner that is on the screen. */
    static View shownPage(ConvenientBanner<?> banner) {
        // The banner's first child is taken as its ViewPager. A page is on screen when its left
        // edge equals the pager's scrollX: with 1080 px pages and scrollX 2160, the child whose
        // left is 2160 (page index 2) is returned.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    /** A finger dragging the list down from its top, as far as the refresh header asks. */
    static void pullDown(View view) {
        // The drag runs at the horizontal centre, in window coordinates. It starts 20% of the
        // height below the top and moves down 60% of the height: a list at y 200 that is 1000 px
        // tall is dragged from 400 to 1000.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, from = at[1] + view.getHeight() * 0.2f, to = from + view.getHeight() * 0.6f;
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Events are dispatched to the root view, so every parent that intercepts touches on the
        // way to the list sees them.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten ACTION_MOVE events, 10 ms apart, step evenly from the start point to the end point.
        // ACTION_UP follows at t + 110, so the list receives a gradual drag rather than a jump.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
        AppRun.idle();
    }
}
