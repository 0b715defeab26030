/*
 * Tests the screen that lists all goods of a store in category tabs, each tab a fragment with its
 * own paged list. goods() finds the list of the tab shown by asking the pager's adapter for the
 * page at the current position; tab() gives that list's adapter, and both give null until the page
 * and its view exist. title() searches a view tree depth first for a TextView with a given text,
 * to click a tab by its title. The first test opens the screen from the store page, loads a second
 * page, opens a good and switches tabs. The second rebuilds the screen from saved state and checks
 * that it still holds only one list.
 */
package com.privania.user.shop.ui;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.vo.GoodListVo;

import java.util.Arrays;

import me.winds.widget.component.SolveViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StoreGoodsListActivityTest extends AppTest {

    /** The goods list of the tab shown, or null before it is there. */
    private static RecyclerView goods(StoreGoodsListActivity list) {
        SolveViewPager pager = list.findViewById(R.id.mViewPager);
        if (pager.getAdapter() == null) return null;
        // The fragment's view exists only after it has been created, so callers poll through tab()
        // until it is not null.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView() == null ? null : page.getView().findViewById(R.id.mRecyclerView);
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<GoodListVo.ListBean, ?> tab(StoreGoodsListActivity list) {
        RecyclerView goods = goods(list);
        return goods == null ? null : (BaseQuickAdapter<GoodListVo.ListBean, ?>) goods.getAdapter();
    }

    /**
     * Gives the first match in depth-first order, or null when no TextView under the view has
     * exactly this text.
     */
    private static View title(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = title(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void allGoodsOfTheStoreInCategoryTabsInPagesOpenTheOneTapped() throws Exception {
        ShopActivity shop = ShopActivityTest.open(run, 15);
        AppRun.click(shop.findViewById(R.id.tv_all_goods));
        StoreGoodsListActivity list = run.next(StoreGoodsListActivity.class);
        // The null check comes first because the pager's adapter and the page's view appear some
        // time after the screen starts.
        assertTrue(AppRun.await(() -> tab(list) != null && tab(list).getData().size() == 10));
        assertTrue(AppRun.texts(list).containsAll(Arrays.asList("岭南鲜果(天河店)", "水果生鲜", "粮油副食", "休闲零食")));

        RecyclerView goods = goods(list);
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        // Scrolling to the end loads the second page: 10 + 2 = 12 goods.
        assertTrue(AppRun.await(() -> tab(list).getData().size() == 12));
        // The settle lets row 11 be laid out; otherwise its view holder would be null.
        AppRun.settle(100);
        goods.findViewHolderForAdapterPosition(11).itemView.performClick();
        GoodDetailActivity detail = run.next(GoodDetailActivity.class);
        assertEquals(tab(list).getItem(11).id, detail.getIntent().getStringExtra("good_id"));
        assertEquals("粉葛", tab(list).getItem(11).name);

        // Clicking a tab title changes the pager's current item, and tab() follows it because it
        // looks the page up on each call.
        AppRun.click(title(list.findViewById(R.id.mIndicator), "休闲零食"));
        assertTrue(AppRun.await(() -> tab(list) != null && tab(list).getData().size() == 1));
        assertEquals("广式鸡仔饼", tab(list).getItem(0).name);
    }

    @Test
    public void aRecreatedListKeepsOneListAndItsTabShowsItsGoods() throws Exception {
        // Opened directly by its intent: store "15", the all-goods category and the store's name.
        StoreGoodsListActivity screen = run.launch(StoreGoodsListActivity.class,
                StoreGoodsListActivity.goIntent(AppRun.app(), "15", String.valueOf(StoreGoodsFragment.ALLBABY), "岭南鲜果(天河店)"));
        assertTrue(AppRun.await(() -> tab(screen) != null && tab(screen).getData().size() == 10));
        // made again from its saved state, as on turning the phone
        StoreGoodsListActivity list = run.recreate(screen);
        assertTrue(AppRun.await(() -> tab(list) != null && tab(list).getData().size() == 10 && goods(list).isShown()));
        // A restored screen that added a new list fragment on top of the restored one would count
        // two here.
        assertEquals(1, list.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StoreGoodsListFragment).count());
    }
}
