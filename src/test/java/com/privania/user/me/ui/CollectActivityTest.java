/*
 * Tests the favourites list. Items can be added from a product detail screen and are listed in
 * pages, newest first. Unfavouriting on a detail screen reaches the list through the activity
 * result, and removal from the list goes through a confirm dialog. Each test logs in a member
 * whose favourites the server holds and opens CollectActivity, either through the me tab or
 * directly with open(). Before acting, each test waits for rows by their text.
 */
package com.privania.user.me.ui;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.cate.view.GoodDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectActivityTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    /** 王芳 has 11 favourites; with the one she adds on a product page they fill two pages, the newest first. */
    @Test
    public void listsInPagesWhatWasFavouritedOnAProductPage() throws Exception {
        run.login("13700137000", "123456");
        MainActivity main = run.mainScreen();
        // Tapping the product on the home screen starts the detail screen, which run.next then
        // picks up.
        AppRun.tap(main.getWindow().getDecorView(), "增城荔枝");
        final GoodDetailActivity detail = run.next(GoodDetailActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(detail, "增城荔枝")));
        AppRun.click(detail.findViewById(R.id.linear_collection));
        // Waiting for the success toast means the server has accepted the favourite before the
        // detail screen is left.
        assertTrue(AppRun.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.click(detail.findViewById(R.id.iv_return));

        AppRun.click(main.findViewById(R.id.nti_me));
        AppRun.click(main.findViewById(R.id.layout_collect));
        CollectActivity screen = run.next(CollectActivity.class);
        final RecyclerView list = screen.mRecyclerView;
        assertTrue(AppRun.await(() -> AppRun.withText(list, "智利车厘子") != null));
        // Row 0 is the newest favourite, so the item just added comes first. Its price is
        // formatted with the currency sign and a space.
        assertEquals("增城荔枝", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥ 39.90", ((TextView) list.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        // Scrolls until both the oldest favourite and the end footer are shown. The 11 existing
        // favourites plus the new one make 12 items across two pages.
        assertTrue(AppRun.scrollToEnd(list, () -> AppRun.withText(list, "丹东草莓") != null && AppRun.withText(list, "没有更多数据") != null));
        assertEquals(12, screen.adapter.getData().size());
    }

    /** Unfavouriting on the product page opened from the list sends result 1 back, and the list reloads without it. */
    @Test
    public void unfavouritingOnTheProductPageDropsItOnReturn() throws Exception {
        CollectActivity screen = open();
        final RecyclerView list = screen.mRecyclerView;
        AppRun.tap(list, "泰国山竹");
        final GoodDetailActivity detail = run.next(GoodDetailActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(detail, "泰国山竹")));
        AppRun.click(detail.findViewById(R.id.linear_collection));
        assertTrue(AppRun.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.click(detail.findViewById(R.id.iv_return));
        // The detail screen's result code and data are handed to the list by hand through
        // receiveResult, which runs the list's onActivityResult and with it the reload.
        shadowOf(screen).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(AppRun.await(() -> AppRun.withText(list, "泰国山竹") == null));
        // The other favourite is still listed, so the reload removed only the unfavourited item.
        assertTrue(AppRun.shows(screen, "新西兰佳沛金果"));
    }

    /** Removing asks first: "暂不" keeps the favourite, "取消" removes that row (not another); the last one gone, the list says so. */
    @Test
    public void removingAsksFirstAndDropsThatRow() throws Exception {
        CollectActivity screen = open();
        final RecyclerView list = screen.mRecyclerView;
        AppRun.click(AppRun.row(list, "新西兰佳沛金果").findViewById(R.id.tv_cancel));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("取消此条收藏吗？", ((TextView) dialog.findViewById(R.id.alert_tv_content)).getText().toString());
        AppRun.click(dialog.findViewById(R.id.alert_tv_cancel));
        // The dialog's decline button closes it. The row is removed below only after the confirm
        // button is pressed.
        assertFalse(dialog.isShowing());

        AppRun.click(AppRun.row(list, "泰国山竹").findViewById(R.id.tv_cancel));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_confirm));
        assertTrue(AppRun.await(() -> AppRun.withText(list, "泰国山竹") == null));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // Of the two favourites opened with, one remains in the adapter.
        assertEquals(1, screen.adapter.getData().size());

        AppRun.click(AppRun.row(list, "新西兰佳沛金果").findViewById(R.id.tv_cancel));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_confirm));
        // Removing the last favourite leaves the empty-state text in the list.
        assertTrue(AppRun.await(() -> AppRun.withText(list, "没有收藏记录，去逛逛吧") != null));
    }

    /** 张小明's favourites: 新西兰佳沛金果 and 泰国山竹. */
    private CollectActivity open() throws Exception {
        // Logs in, then launches CollectActivity directly. The wait for the second favourite's row
        // means both of this member's rows exist before any test acts on them.
        run.login("13800138000", "123456");
        final CollectActivity screen = run.launch(CollectActivity.class);
        assertTrue(AppRun.await(() -> AppRun.withText(screen.mRecyclerView, "泰国山竹") != null));
        return screen;
    }
}
