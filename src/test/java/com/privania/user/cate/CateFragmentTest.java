/*
 * Exercises the category tab of the main screen against the server, using ServerTest's helpers to
 * find rows by their text, count adapter data and read the first good's name. The tests cover the
 * level-one names following the level-two grid as it scrolls, and a tile opening its goods. They
 * also check that a recreated screen keeps a single goods list. Further tests page, switch
 * categories, sort by price, change the layout and add to the cart in the branch goods list, and
 * buy a branch item from its detail after logging in.
 */
package com.privania.user.cate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cart.view.ConfirmOrderActivity;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.view.GoodListActivity;
import com.privania.user.me.ui.account.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CateFragmentTest extends ServerTest {

    @Test
    public void levelOneNamesFollowTheGridAndATileOpensItsGoods() throws Exception {
        MainActivity main = run.mainScreen();
        AppRun.click(main.findViewById(R.id.nti_cate));
        // names is the level-one list on the left, and grid holds the level-two tiles that it
        // tracks.
        RecyclerView names = main.findViewById(R.id.name_recyclerView), grid = main.findViewById(R.id.sort_recyclerView);
        // Finding a tile of the first category waits until the grid has loaded.
        row(grid, "进口水果");
        // On first load the first level-one name is selected.
        assertTrue(row(names, "水果生鲜").isSelected());

        // Tapping a name moves the grid to that section, so one of its tiles comes into view and
        // the selection moves with it.
        AppRun.click(row(names, "休闲零食"));
        assertTrue(AppRun.await(() -> AppRun.find(grid, "饼干糕点") != null));
        assertTrue(row(names, "休闲零食").isSelected());
        assertFalse(row(names, "水果生鲜").isSelected());
        // dragging the grid back to its top, then on to its end: the names follow it
        for (int i = 0; i < 3; i++) AppRun.pullDown(grid);
        // Three pulls bring the grid back to its top, which selects the first name again; the two
        // pushes below reach its end, where the last name is selected.
        assertTrue(row(names, "水果生鲜").isSelected());
        assertFalse(row(names, "休闲零食").isSelected());
        for (int i = 0; i < 2; i++) AppRun.pushUp(grid);
        assertTrue(row(names, "酒水饮料").isSelected());
        assertFalse(row(names, "水果生鲜").isSelected());

        // A tile opens a goods list of its own category, titled with it, where other goods do not
        // show.
        AppRun.click(row(grid, "纸品湿巾"));
        GoodListActivity list = run.next(GoodListActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(list, "维达抽纸")));
        assertTrue(AppRun.shows(list, "纸品湿巾"));
        assertFalse(AppRun.shows(list, "竹纤维湿巾"));
    }

    @Test
    public void aTurnedScreenKeepsOneBranchGoodsList() throws Exception {
        MainActivity main = run.mainScreen();
        AppRun.click(main.findViewById(R.id.nti_cate));
        // recreate rebuilds the activity as a rotation does.
        MainActivity turned = run.recreate(main);
        // Gives the rebuilt screen a second to add its fragments and load, so the count below
        // reflects the finished state.
        AppRun.settle(1000);
        // One child after the rebuild, not one added per creation.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.fl_cate)).getChildCount());
    }

    @Test
    public void branchGoodsAreFilteredSortedSwitchedPagedAndAdded() throws Exception {
        MainActivity main = run.mainScreen();
        AppRun.click(main.findViewById(R.id.nti_cate));
        RecyclerView goods = main.findViewById(R.id.rlv_store_goods_list);
        TextView category = main.findViewById(R.id.tv_category), sort = main.findViewById(R.id.tv_screening);
        // Waits for the first branch good before reading the category label.
        row(goods, "增城荔枝");
        assertEquals("水果生鲜", category.getText().toString());

        // the branch has 13 goods in the first category: the rest come as the list scrolls (once the first page is answered twice)
        assertTrue(AppRun.await(() -> count(goods) == 10 && AppRun.answered()));
        // Scrolling to the end loads the next page, taking the list from 10 goods to 13.
        scrollToEnd(goods);
        assertTrue(AppRun.await(() -> count(goods) == 13));
        // This good is sold out, so its cart button shows a toast instead of adding it.
        AppRun.click(row(goods, "杨桃").findViewById(R.id.iv_car));
        assertTrue(toast("商品已售罄!不能加入购物车"));

        // Opens the category panel: rlv_category holds level one and rlv_store_category_list holds
        // level two.
        AppRun.click(main.findViewById(R.id.ll_category));
        RecyclerView levelTwo = main.findViewById(R.id.rlv_store_category_list);
        AppRun.click(row(main.findViewById(R.id.rlv_category), "粮油副食"));
        assertEquals("粮油副食", category.getText().toString());
        // Waiting for a level-two row confirms that the panel reloaded for the new category.
        row(levelTwo, "调味品");
        // the category's goods and the cart count that follows them are answered before the add
        assertTrue(AppRun.await(AppRun::answered));
        AppRun.click(row(goods, "广式腊肠").findViewById(R.id.iv_car));
        assertTrue(toast("加入购物车成功"));
        // the Guangzhou branch's own sausage counts on the cart tab
        assertTrue(AppRun.await(() -> AppRun.find(main.findViewById(R.id.nti_cart), "1") != null));

        AppRun.click(row(main.findViewById(R.id.rlv_category), "水果生鲜"));
        // Back in the first category, its first page of 10 must be in before level two is
        // switched.
        assertTrue(AppRun.await(() -> count(goods) == 10 && AppRun.answered()));
        AppRun.click(row(levelTwo, "新鲜蔬菜"));
        assertEquals("新鲜蔬菜", category.getText().toString());
        // The vegetables category holds only 4 goods, so there is no further page.
        assertTrue(AppRun.await(() -> count(goods) == 4));
        AppRun.click(main.findViewById(R.id.ll_screening));
        // The first price tap sorts ascending and the next one descending, as the label then
        // shows.
        AppRun.click(main.findViewById(R.id.price_rel));
        assertEquals("价格递增", sort.getText().toString());
        assertTrue(AppRun.await(() -> first(goods).equals("通菜")));
        AppRun.click(main.findViewById(R.id.ll_screening));
        AppRun.click(main.findViewById(R.id.price_rel));
        assertEquals("价格递减", sort.getText().toString());
        assertTrue(AppRun.await(() -> first(goods).equals("增城菜心")));

        // Changing the style turns the list into a two-column grid and keeps the current order.
        AppRun.click(main.findViewById(R.id.img_show_style));
        assertEquals(2, ((GridLayoutManager) goods.getLayoutManager()).getSpanCount());
        assertEquals("增城菜心", first(goods));
        assertNotNull(row(goods, "通菜"));
    }

    @Test
    public void aBranchGoodsItemIsBoughtFromItsDetail() throws Exception {
        MainActivity main = run.mainScreen();
        AppRun.click(main.findViewById(R.id.nti_cate));
        RecyclerView goods = main.findViewById(R.id.rlv_store_goods_list);
        // The first page of 10 must be in and every request answered before the first row is
        // tapped.
        assertTrue(AppRun.await(() -> count(goods) == 10 && AppRun.answered()));
        // the list's first item is the branch's own, and so can be bought from the branch
        assertEquals("增城荔枝", first(goods));
        AppRun.click(goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_store_goods_item));
        GoodDetailActivity detail = run.next(GoodDetailActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(detail, "已售520件")));
        // Buying while signed out opens the login screen; after login the same tap opens a confirm
        // dialog, whose button leads to the order.
        AppRun.click(detail.findViewById(R.id.tv_buy_now));
        run.next(LoginActivity.class);
        run.login("13800138000", "123456");
        AppRun.click(detail.findViewById(R.id.tv_buy_now));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        ConfirmOrderActivity confirm = run.next(ConfirmOrderActivity.class);
        assertTrue(AppRun.await(() -> confirm.findViewById(R.id.linear_confirm).isShown()));
        assertTrue(AppRun.shows(confirm, "增城荔枝"));
        // The confirm screen shows the order sum for the bought good.
        assertEquals("￥39.90", ((TextView) confirm.findViewById(R.id.tv_order_sum)).getText().toString());
    }
}
