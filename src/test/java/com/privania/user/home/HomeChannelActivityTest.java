/*
 * Tests a home channel screen opened from the 新品推荐 entry on the main screen. Its goods load in
 * pages under a banner header, an item opens the detail screen, and add-to-cart updates the cart
 * tab badge. The checks read the adapter's data rather than the visible rows, so counts include
 * items scrolled off screen.
 */
package com.privania.user.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.home.adapter.HomeChannelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeChannelActivityTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    @Test
    public void aChannelListsItsGoodsInPagesUnderItsBanner() throws Exception {
        MainActivity main = run.mainScreen();
        AppRun.click(AppRun.find(main, "新品推荐"));
        HomeChannelActivity channel = run.next(HomeChannelActivity.class);
        final RecyclerView list = channel.findViewById(R.id.mRecyclerView);
        final HomeChannelAdapter adapter = (HomeChannelAdapter) list.getAdapter();
        // Twelve goods and one header: the banner is the adapter header, so adapter position 1
        // holds data item 0.
        assertTrue(AppRun.await(() -> adapter.getData().size() == 12 && adapter.getHeaderLayoutCount() == 1));
        assertNotNull(channel.findViewById(R.id.mConvenientBanner));
        assertTrue(AppRun.shows(channel, "新品推荐"));
        // 13 new goods: a second page of one, then no more
        scrollToEnd(list);
        // Thirteen goods in all, so the second page brings only one.
        assertTrue(AppRun.await(() -> adapter.getData().size() == 13));
        scrollToEnd(list);
        // A further scroll asks again and gets nothing, which is what makes the footer show
        // 没有更多数据.
        AppRun.settle(500);
        assertEquals(13, adapter.getData().size());
        assertTrue(AppRun.shows(channel, "没有更多数据"));
        // an item opens its detail
        list.scrollToPosition(1);
        AppRun.settle(300);
        // Position 1 is the first goods because of the header, hence the good_id check against
        // data item 0.
        AppRun.click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent opened = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(adapter.getData().get(0).id, opened.getStringExtra("good_id"));
    }

    @Test
    public void addToCartCountsOnTheBadgeTheGoodsOfTheSellerAdded() throws Exception {
        MainActivity main = run.mainScreen();
        // The badge belongs to the main screen's cart tab, which stays alive behind the channel
        // screen.
        final TextView badge = main.findViewById(R.id.nti_cart).findViewById(R.id.tab_tv_badge);
        AppRun.click(AppRun.find(main, "新品推荐"));
        final HomeChannelActivity channel = run.next(HomeChannelActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(channel, "新西兰佳沛金果")));
        AppRun.click(HomeFragmentTest.addCart(channel, "新西兰佳沛金果"));
        assertTrue(AppRun.await(() -> "1".equals(badge.getText().toString())));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // two of a Guangzhou good: the badge counts that seller's goods only
        RecyclerView list = channel.findViewById(R.id.mRecyclerView);
        list.scrollToPosition(11);
        AppRun.settle(300);
        // The toast count is noted so the wait knows the first add has been answered before the
        // second tap.
        final int toasts = ShadowToast.shownToastCount();
        AppRun.click(HomeFragmentTest.addCart(channel, "徐闻菠萝"));
        assertTrue(AppRun.await(() -> ShadowToast.shownToastCount() > toasts));
        AppRun.click(HomeFragmentTest.addCart(channel, "徐闻菠萝"));
        assertTrue(AppRun.await(() -> "2".equals(badge.getText().toString())));
        AppRun.click(HomeFragmentTest.addCart(channel, "杨桃"));
        // Read without a wait: the sold-out toast is expected as soon as the click returns.
        assertEquals("当前商品已售罄", ShadowToast.getTextOfLatestToast());
    }
}
