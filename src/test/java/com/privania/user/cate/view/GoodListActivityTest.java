/*
 * Checks the goods list screen opened through GoodListActivity.goIntent for a category or for a
 * keyword. It covers paging by ten, refresh, adding to the cart from a row, the empty result and
 * the sort buttons. Row counts are awaited because each page arrives asynchronously.
 */
package com.privania.user.cate.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.cate.ServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoodListActivityTest extends ServerTest {

    @Test
    public void pagesRefreshesAddsAndSaysWhenNothingIsFound() throws Exception {
        // a category ad: the 37 goods of 水果生鲜, 10 a page
        GoodListActivity list = run.launch(GoodListActivity.class, GoodListActivity.goIntent(AppRun.app(), null, "1", null, 0));
        RecyclerView goods = list.findViewById(R.id.mRecyclerView);
        assertTrue(AppRun.await(() -> count(goods) == 10));
        assertTrue(AppRun.shows(list, "水果生鲜"));
        // Pages 2 to 4 grow the list to 20, 30 and min(40, 37) = 37, and a fifth scroll must load
        // nothing more.
        for (int page = 2; page <= 4; page++) {
            int shown = Math.min(10 * page, 37);
            scrollToEnd(goods);
            assertTrue(AppRun.await(() -> count(goods) == shown));
        }
        scrollToEnd(goods);
        assertEquals(37, count(goods));

        pullToRefresh(goods);
        assertTrue(AppRun.await(() -> count(goods) == 10));

        AppRun.click(row(goods, "智利车厘子").findViewById(R.id.iv_car));
        assertTrue(toast("加入购物车成功"));

        // A keyword with no matching goods, and no category, must show the not-found message.
        GoodListActivity none = run.launch(GoodListActivity.class, GoodListActivity.goIntent(AppRun.app(), "榴莲", null, null, 0));
        assertTrue(AppRun.await(() -> AppRun.shows(none, "很抱歉,没有找到相关产品")));
    }

    @Test
    public void sortsToggleTheirOrderAndResetTheOther() throws Exception {
        GoodListActivity list = run.launch(GoodListActivity.class, GoodListActivity.goIntent(AppRun.app(), null, "1", null, 0));
        RecyclerView goods = list.findViewById(R.id.mRecyclerView);
        assertTrue(AppRun.await(() -> first(goods).equals("智利车厘子")));
        // Each pair is a sort view id and the goods expected first after tapping it. Price tapped
        // twice flips its order, sales likewise, and a price tap after sales starts again from
        // price's first order. default_tv brings back the opening order.
        String[][] taps = {{"price_rel", "菜心"}, {"price_rel", "智利车厘子"}, {"sales_rel", "越南青柚"},
                {"sales_rel", "烟台红富士苹果"}, {"price_rel", "菜心"}, {"default_tv", "智利车厘子"}};
        for (String[] tap : taps) {
            // Ids are looked up by name at run time, so the table can hold them as strings.
            AppRun.click(list.findViewById(list.getResources().getIdentifier(tap[0], "id", list.getPackageName())));
            assertTrue(tap[0] + " → " + tap[1], AppRun.await(() -> first(goods).equals(tap[1])));
        }
    }
}
