/*
 * Tests the followed-stores list. Following a store on its own page puts that store at the top of
 * the list, and each store is listed once. A row opens its store, already marked as followed. An
 * account that follows no store sees the empty-state text.
 */
package com.privania.user.me.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.shop.ui.ShopActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayCloseAttentionStoresActivityTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    /** 张小明 follows 鲜果时光; he follows 岭南鲜果 on its page, and both are listed once, the newest first; a row opens its store. */
    @Test
    public void listsTheStoreJustFollowedOnItsPageAndOpensAStore() throws Exception {
        run.login("13800138000", "123456");
        MainActivity main = run.mainScreen();
        // The shop tab lists stores, and its entry is awaited before being tapped.
        AppRun.click(main.findViewById(R.id.sti_shop));
        assertTrue(AppRun.await(() -> AppRun.withText(main.getWindow().getDecorView(), "岭南鲜果(天河店)") != null));
        AppRun.tap(main.getWindow().getDecorView(), "岭南鲜果(天河店)");
        final ShopActivity store = run.next(ShopActivity.class);
        final TextView follow = store.findViewById(R.id.tvFollow);
        // The follow label must read not-followed before the click, so the click toggles from a
        // known state to followed.
        assertTrue(AppRun.await(() -> "关注".equals(follow.getText().toString())));
        AppRun.click(store.findViewById(R.id.rl_follow));
        assertTrue(AppRun.await(() -> "已关注".equals(follow.getText().toString())));
        AppRun.click(store.findViewById(R.id.iv_return));

        AppRun.click(main.findViewById(R.id.nti_me));
        AppRun.click(main.findViewById(R.id.layout_apply_cooperate));
        PayCloseAttentionStoresActivity screen = run.next(PayCloseAttentionStoresActivity.class);
        final RecyclerView list = screen.mRecyclerView;
        assertTrue(AppRun.await(() -> AppRun.withText(list, "鲜果时光(徐汇店)") != null));
        // Settling after the first row appears lets any further rows arrive before the exact count
        // of 2 is taken, which would reveal a duplicate.
        AppRun.settle(500);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // Row 0 is the store just followed, so the newest follow comes first.
        assertEquals("岭南鲜果(天河店)", ((TextView) list.getChildAt(0).findViewById(R.id.tv_iv_close_attention_stores_name)).getText().toString());
        assertTrue(AppRun.withText(list, "上海市徐汇区漕溪北路398号") != null);

        AppRun.tap(list, "鲜果时光(徐汇店)");
        final ShopActivity opened = run.next(ShopActivity.class);
        // The opened store page shows both its name and the followed label.
        assertTrue(AppRun.await(() -> AppRun.shows(opened, "鲜果时光(徐汇店)") && AppRun.shows(opened, "已关注")));
    }

    @Test
    public void aMemberWhoFollowsNoStoreIsToldSo() throws Exception {
        // An account with no followed stores.
        run.login("13900139000", "abc123");
        final PayCloseAttentionStoresActivity screen = run.launch(PayCloseAttentionStoresActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(screen, "没有关注记录")));
    }
}
