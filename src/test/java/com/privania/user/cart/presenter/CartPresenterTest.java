/*
 * Runs CartPresenter against a BackendServer on a free port. setUp points ApiConfig.HOST at the
 * server and attaches an anonymous MvpView that stores either the synced CartListVo or the error,
 * and tearDown restores the old host. The sync helper calls getCartData and waits until one of
 * those fields is set. The tests then pass the returned lines to getCartGood, hasAll, setHasAll
 * and getSelectGood and check the lists, counts and sums these produce.
 */
package com.privania.user.cart.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.privania.user.AppRun;
import com.privania.user.cart.vo.CartListVo;
import com.privania.user.cart.vo.CartListVo.GoodsListBean;
import com.privania.user.cart.vo.bean.GoodBean;
import com.valrabex.wrapper.model.BaseVo;
import com.valrabex.wrapper.network.ApiConfig;
import com.valrabex.wrapper.network.ResponseInfo;
import com.valrabex.wrapper.view.MvpView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** CartPresenter's cart rules, applied to the lines that the stand-in's cart sync returns. */
@RunWith(RobolectricTestRunner.class)
public class CartPresenterTest {

    private BackendServer server;
    /**
     * Restored in tearDown because ApiConfig.HOST is static and would otherwise keep pointing at
     * this stopped server in later tests.
     */
    private String oldHost;
    private final CartPresenter presenter = new CartPresenter();
    private CartListVo synced;
    private ResponseInfo error;
    /** Held here: the presenter keeps its view only weakly. */
    private final MvpView view = new MvpView() {
        @Override
        public void showContentView(String url, BaseVo dataVo) {
            synced = (CartListVo) dataVo;
        }

        @Override
        public void onError(ResponseInfo info) {
            error = info;
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onStopLoading() {
        }
    };

    @Before
    public void setUp() {
        server = BackendServer.start(0);
        oldHost = ApiConfig.HOST;
        ApiConfig.HOST = server.host();
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        ApiConfig.HOST = oldHost;
        server.stop();
    }

    private static GoodBean good(int id, int sellerId, int qty, int isChoose) {
        GoodBean g = new GoodBean();
        g.setId(id);
        g.setSellerId(sellerId);
        g.setQty(qty);
        g.setIsChoose(isChoose);
        return g;
    }

    /** Syncs the cart through the presenter and returns the server's lines. */
    private List<GoodsListBean> sync(List<GoodBean> goods) throws Exception {
        // Cleared first so the wait below cannot end on the reply to an earlier sync.
        synced = null;
        presenter.getCartData(1, goods);
        AppRun.await(() -> synced != null || error != null);
        // When the view received onError instead of a cart, the failure message carries that
        // error's text.
        assertNotNull("cart sync reply " + (error == null ? "" : error.getMsg()), synced);
        return synced.goodsList;
    }

    /** 101 智利车厘子 (stock 20, 99.00) x3 chosen, 102 (59.90) x2 not chosen, 104 (no stock, 39.80) x1 chosen; seller 2: 121 (98.00) x1 chosen. */
    private List<GoodsListBean> seededCart() throws Exception {
        // All four lines go in one sync; the reply adds each line's status and stock, which the
        // merge cap and the sums below rely on.
        return sync(Arrays.asList(good(101, 1, 3, 1), good(102, 1, 2, 0), good(104, 1, 1, 1), good(121, 2, 1, 1)));
    }

    @Test
    public void addedGoodMergesIntoSyncedLinesCappedAtStock() throws Exception {
        List<GoodsListBean> lines = seededCart();

        List<GoodBean> merged = presenter.getCartGood(lines, good(101, 1, 30, 1));
        assertEquals(4, merged.size());
        assertEquals(101, merged.get(0).getId());
        assertEquals(20, merged.get(0).getQty()); // 3 + 30 capped at the stock of 20

        merged = presenter.getCartGood(lines, good(103, 1, 2, 1));
        assertEquals(5, merged.size()); // rebuilt, not appended to the earlier merge
        assertEquals(103, merged.get(4).getId());
        assertEquals(2, merged.get(4).getQty());

        // Syncing the merge returns five lines with 101 still at 20, so the server keeps the
        // capped quantity.
        List<GoodsListBean> after = sync(merged);
        assertEquals(5, after.size());
        assertEquals(20, after.get(0).qty);
        assertEquals(103, after.get(4).id);
        assertEquals(1, presenter.getCartGood(null, good(103, 1, 2, 1)).size()); // no synced lines: the good alone, not the merge before
    }

    @Test
    public void selectAllCountsAndSumOnlyValidChosenGoods() throws Exception {
        List<GoodsListBean> lines = seededCart();
        // Index 2 is 104, the good with no stock, in the order the seed sent the lines.
        assertEquals("NO_STOCK", lines.get(2).status);

        // 102 is not chosen, so hasAll is false; the same call also sets the counters read below.
        assertFalse(presenter.hasAll(lines));
        assertEquals(3, presenter.mSelectCount);
        assertEquals(99.00 * 3 + 98.00, presenter.mSumAmount, 0.001); // 104 has no stock: not summed
        // Counts every quantity, chosen or not and with stock or not: 3 + 2 + 1 + 1 = 7.
        assertEquals(7, presenter.mCartNum);

        presenter.setHasAll(lines, true);
        assertEquals(4, presenter.mSelectCount);
        // With every line chosen, 102's 59.90 × 2 joins the sum, and 104 still adds nothing.
        assertEquals(99.00 * 3 + 59.90 * 2 + 98.00, presenter.mSumAmount, 0.001);
        assertTrue(presenter.hasAll(lines));

        presenter.setHasAll(lines, false);
        assertEquals(0, presenter.mSelectCount); // its own counts, before hasAll counts again
        assertEquals(0, presenter.mSumAmount, 0.001);
        assertFalse(presenter.hasAll(lines));
        assertEquals(0, presenter.mSelectCount);
        assertEquals(0, presenter.mSumAmount, 0.001);
    }

    @Test
    public void selectingByStoreKeepsOtherStoresAndFiltersThisOne() throws Exception {
        List<GoodsListBean> lines = seededCart();
        List<GoodsListBean> store = new ArrayList<>();
        for (GoodsListBean line : lines) if (line.sellerId == 1) store.add(line);

        // Choice 1 filters this store's lines down to the chosen ones with stock and keeps lines
        // of other sellers as they are.
        List<GoodBean> checkout = presenter.getSelectGood(lines, store, 1);
        assertEquals(2, checkout.size()); // 101 (chosen, valid) and seller 2's 121
        assertEquals(101, checkout.get(0).getId());
        assertEquals(121, checkout.get(1).getId());

        // Choice 0 keeps this store's unchosen lines instead, and syncing that list leaves the
        // server with two lines.
        List<GoodBean> kept = presenter.getSelectGood(lines, store, 0);
        assertEquals(2, kept.size()); // the chosen 101 and 104 are dropped
        assertEquals(102, kept.get(0).getId());
        assertEquals(121, kept.get(1).getId());
        assertEquals(2, sync(kept).size());
    }
}
