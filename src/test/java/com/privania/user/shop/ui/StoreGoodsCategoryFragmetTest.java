/*
 * Drives the goods list of store 15's page through Robolectric. setUp opens the store and waits
 * until the first page of ten goods has loaded. The helpers read the list's adapter, not its child
 * views, and scroll a row into view before using it. The first test narrows the list by a
 * level-one and then a level-two category, sorts it by price and by sales, and switches it to a
 * two-column grid. It then adds goods to the store's cart from a row and from the detail screen,
 * and empties the cart to see the badge go. The second test checks that sorting after a second
 * page restarts from page one, and that a sold-out item adds nothing.
 */
package com.privania.user.shop.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.cart.view.CartActivity;
import com.privania.user.cate.view.GoodDetailActivity;
import com.privania.user.cate.vo.GoodListVo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * `run`, used to open screens and to catch the next one started, comes from the AppTest base.
 */
public class StoreGoodsCategoryFragmetTest extends AppTest {
    private ShopActivity shop;
    /**
     * The list the helpers read; it is looked up again after the grid switch, so they read the
     * view present then.
     */
    private RecyclerView goods;

    @Before
    public void setUp() throws Exception {
        // Store 15 is checked again later as the cart's sellerId extra.
        shop = ShopActivityTest.open(run, 15);
        goods = shop.findViewById(R.id.rlv_store_goods_list);
        // the store's 12 fruits and vegetables, 10 a page
        // the categories' answer asks for the first page twice: both answers are in
        assertTrue(AppRun.await(() -> items() == 10 && AppRun.answered()));
    }

    @SuppressWarnings("unchecked")
    private GoodListVo.ListBean item(int i) {
        // The unchecked cast only names the bean type so that `name` and `id` can be read; the
        // adapter's element type is erased at run time.
        return ((BaseQuickAdapter<GoodListVo.ListBean, ?>) goods.getAdapter()).getItem(i);
    }

    private int items() {
        // Counts the adapter's data rather than laid-out rows, so goods appended by a later page
        // count before they are drawn.
        return ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getData().size();
    }

    /** The row of item i, scrolled into view. */
    private View row(int i) throws Exception {
        goods.scrollToPosition(i);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out yet, so
        // without the settle the next line could throw a NullPointerException.
        AppRun.settle(100);
        return goods.findViewHolderForAdapterPosition(i).itemView;
    }

    private void scrollToEnd() {
        // Reaching the last row is what makes the list ask for its next page; with 12 goods and 10
        // a page, the second page brings 2.
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
    }

    private String text(int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    @Test
    public void storeGoodsByCategorySortedListedAndAddedToThisStoresCart() throws Exception {
        scrollToEnd();
        assertTrue(AppRun.await(() -> items() == 12));

        AppRun.click(shop.findViewById(R.id.ll_category));
        RecyclerView levelOne = shop.findViewById(R.id.rlv_category);
        // The third level-one category holds a single good, so the whole list drops to one item.
        AppRun.click(levelOne.getChildAt(2));
        assertTrue(AppRun.await(() -> items() == 1 && "广式鸡仔饼".equals(item(0).name)));
        assertEquals("休闲零食", text(R.id.tv_category));
        // Going back to the first level-one category shows its level-two list and reloads ten
        // goods before a level-two row is picked.
        AppRun.click(levelOne.getChildAt(0));
        RecyclerView levelTwo = shop.findViewById(R.id.rlv_store_category_list);
        assertTrue(AppRun.await(() -> items() == 10));
        AppRun.click(levelTwo.getChildAt(1));
        // The second level-two category narrows the list to three goods, and its name replaces the
        // category label.
        assertTrue(AppRun.await(() -> items() == 3));
        assertEquals("进口水果", text(R.id.tv_category));

        AppRun.click(shop.findViewById(R.id.ll_screening));
        // The screening menu has to be opened before its price row can be clicked; the label then
        // shows the order chosen.
        AppRun.click(shop.findViewById(R.id.price_rel));
        assertTrue(AppRun.await(() -> "越南青柚".equals(item(0).name)));
        assertEquals("价格递增", text(R.id.tv_screening));
        AppRun.click(shop.findViewById(R.id.ll_screening));
        AppRun.click(shop.findViewById(R.id.sales_rel));
        // Two names are checked after the sales sort, so a list left in price order would not pass
        // on its first item alone.
        assertTrue(AppRun.await(() -> "越南青柚".equals(item(0).name) && "澳洲芒果".equals(item(1).name)));
        assertEquals("销量递增", text(R.id.tv_screening));

        AppRun.click(shop.findViewById(R.id.img_show_style));
        goods = shop.findViewById(R.id.rlv_store_goods_list);
        // The grid switch keeps the three filtered goods (next line) and only changes the layout
        // to two columns.
        assertEquals(2, ((GridLayoutManager) goods.getLayoutManager()).getSpanCount());
        assertEquals(3, items());
        AppRun.click(row(0).findViewById(R.id.iv_car));
        // The cart badge counts goods added to this store's cart: one after the first add.
        assertTrue(AppRun.await(() -> "1".equals(text(R.id.tv_shop_car_number))));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());

        AppRun.click(shop.findViewById(R.id.rl_car_number));
        // The cart is opened for the store shown, so the sellerId extra is the 15 opened in setUp.
        assertEquals(15, run.next(CartActivity.class).getIntent().getIntExtra("sellerId", 0));

        AppRun.click(row(1).findViewById(R.id.rl_store_goods_item));
        GoodDetailActivity detail = run.next(GoodDetailActivity.class);
        // The detail screen gets the tapped item's id as its "good_id" extra.
        assertEquals(item(1).id, detail.getIntent().getStringExtra("good_id"));
        assertTrue(AppRun.await(() -> AppRun.shows(detail, "澳洲芒果")));
        AppRun.click(detail.findViewById(R.id.tv_add_car));
        Dialog spec = ShadowDialog.getLatestDialog();
        // The add from row 0 left a toast with the same text, so it is cleared first; otherwise
        // the await below would pass on the old toast.
        ShadowToast.reset();
        AppRun.click(spec.findViewById(R.id.confirm_tv));
        assertTrue(AppRun.await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast())));
        detail.finish();
        // The detail screen's result is fed back to the shop by hand with result code 0, which is
        // when the shop reloads its badge, now 2.
        shadowOf(shop).receiveResult(detail.getIntent(), 0, null);
        assertTrue(AppRun.await(() -> "2".equals(text(R.id.tv_shop_car_number))));

        // the store's cart emptied: back on the store page, the badge is gone
        AppRun.click(shop.findViewById(R.id.rl_car_number));
        CartActivity cart = run.next(CartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.recyclerView);
        // Two cart lines, one per good added, and no request still unanswered before the edit
        // controls are used.
        assertTrue(AppRun.await(() -> lines.getChildCount() == 2 && AppRun.answered()));
        AppRun.click(cart.findViewById(R.id.editor_tv));
        // In edit mode the settlement button asks for confirmation in a dialog, and its confirm
        // empties the cart.
        AppRun.click(cart.findViewById(R.id.settlement_tv));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_confirm));
        assertTrue(AppRun.await(() -> AppRun.shows(cart, "购物车还是空的")));
        cart.finish();
        // As with the detail screen, returning to the shop is what makes it read the now-empty
        // cart and hide the badge.
        shadowOf(shop).receiveResult(cart.getIntent(), 0, null);
        assertTrue(AppRun.await(() -> !shop.findViewById(R.id.tv_shop_car_number).isShown()));
    }

    @Test
    public void sortAfterMorePagesStartsAtPageOneAndSoldOutCannotBeAdded() throws Exception {
        scrollToEnd();
        // Both pages are loaded before sorting, so the sort starts from a list that is already at
        // its end.
        assertTrue(AppRun.await(() -> items() == 12));
        AppRun.click(shop.findViewById(R.id.ll_screening));
        AppRun.click(shop.findViewById(R.id.price_rel));
        // the sorted list from its first page, its second page following as the list is still at its end
        assertTrue(AppRun.await(() -> "菜心".equals(item(0).name) && items() == 12));
        // The last of the 12 is the last of the whole sorted order, so page two followed page one
        // in order.
        assertEquals("澳洲芒果", item(11).name);

        AppRun.click(shop.findViewById(R.id.ll_screening));
        AppRun.click(shop.findViewById(R.id.default_tv));
        // The default order puts a different good first, which tells this reload apart from the
        // price-sorted list.
        assertTrue(AppRun.await(() -> "增城桂味荔枝".equals(item(0).name)));
        // Row 3 in the default order is the sold-out good, confirmed by its name below.
        View soldOut = row(3);
        assertEquals("南沙番石榴", ((TextView) soldOut.findViewById(R.id.tv_good_name)).getText().toString());
        AppRun.click(soldOut.findViewById(R.id.iv_car));
        // Nothing is waited on here, so a fixed 300 ms settle gives any add request time to answer
        // before the checks.
        AppRun.settle(300);
        assertNotEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // No good was added in this test, so the badge stays hidden.
        assertFalse(shop.findViewById(R.id.tv_shop_car_number).isShown());
    }
}
