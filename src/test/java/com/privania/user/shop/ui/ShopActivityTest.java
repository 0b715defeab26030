/*
 * Tests a store's page: its header data, following and unfollowing with the follower count, the
 * phone, search and scan buttons, that following needs a login, and that a recreated page keeps a
 * single goods category fragment. Pages open through the static open helper, which has package
 * access, starts ShopActivity from the application context and waits for the header to load.
 */
package com.privania.user.shop.ui;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.cate.view.GoodListActivity;
import com.privania.user.cate.view.SearchActivity;
import com.valrabex.wrapper.zxing.activity.CaptureActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopActivityTest extends AppTest {

    /** Opens a store's page as the store list does, and waits for its header. */
    static ShopActivity open(AppRun run, int id) throws Exception {
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context.
        AppRun.app().startActivity(ShopActivity.goIntent(AppRun.app(), id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ShopActivity shop = run.next(ShopActivity.class);
        // "人" ends the follower count, so its appearance means the header has loaded.
        assertTrue(AppRun.await(() -> AppRun.shows(shop, "人")));
        return shop;
    }

    @Test
    public void storeHeaderFollowsAndUnfollowsAndItsButtonsOpenTheirScreens() throws Exception {
        run.login("13800138000", "123456");
        ShopActivity shop = open(run, 15);
        AppRun.settle(500); // the member's follow check answers
        assertTrue(AppRun.texts(shop).containsAll(Arrays.asList("岭南鲜果(天河店)", "42人", "关注", "020-38860015",
                "广州市天河区体育西路103号", "08:00-23:00")));
        ImageView state = shop.findViewById(R.id.img_store_state);
        // Store 15 shows the open-for-business state image, read from the drawable's source
        // resource.
        assertEquals(R.drawable.state_business, shadowOf(state.getDrawable()).getCreatedFromResId());

        // Each follow tap changes the count by one, from 42 to 43 with the label "已关注", and back
        // again on the second tap.
        AppRun.click(shop.findViewById(R.id.rl_follow));
        assertTrue(AppRun.await(() -> AppRun.shows(shop, "43人") && AppRun.shows(shop, "已关注")));
        AppRun.click(shop.findViewById(R.id.rl_follow));
        assertTrue(AppRun.await(() -> AppRun.shows(shop, "42人") && !AppRun.shows(shop, "已关注")));

        AppRun.click(shop.findViewById(R.id.tv_shop_phone));
        // The phone tap starts ACTION_DIAL with a tel: URI holding the store's number.
        Intent dial = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:020-38860015", dial.getDataString());
        AppRun.click(shop.findViewById(R.id.ll_search));
        SearchActivity search = run.next(SearchActivity.class);
        EditText keyword = search.findViewById(R.id.search_et);
        keyword.setText("果");
        // The IME search action submits the keyword; "苹果" contains "果" yet is not listed, so the
        // results are narrower than a plain text match.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GoodListActivity found = run.next(GoodListActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(found, "遂溪火龙果") && AppRun.shows(found, "秘鲁牛油果")));
        assertFalse(AppRun.shows(found, "苹果"));
        // The store page is still running behind the search, so its scan button can be tapped and
        // opens CaptureActivity.
        AppRun.click(shop.findViewById(R.id.iv_scan));
        run.next(CaptureActivity.class);
    }

    @Test
    public void followNeedsLoginAndStaysWithTheMember() throws Exception {
        ShopActivity guest = open(run, 13);
        ImageView state = guest.findViewById(R.id.img_store_state);
        // Store 13 shows the rest-state image.
        assertEquals(R.drawable.state_rest, shadowOf(state.getDrawable()).getCreatedFromResId());
        AppRun.click(guest.findViewById(R.id.rl_follow));
        // A guest's tap is refused with "请先登录", and the count stays at 203 with the label
        // unfollowed.
        assertTrue(AppRun.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.texts(guest).containsAll(Arrays.asList("203人", "关注")));

        run.login("13800138000", "123456");
        AppRun.settle(500); // the page checks the follow again on the login: a tap before its answer can be undone by it
        AppRun.click(guest.findViewById(R.id.rl_follow));
        assertTrue(AppRun.await(() -> AppRun.shows(guest, "204人") && AppRun.shows(guest, "已关注")));
        // a new visit reads the follow and the count back from the server
        ShopActivity again = open(run, 13);
        // A new visit shows the follow as stored, with the count at 204.
        assertTrue(AppRun.await(() -> AppRun.shows(again, "已关注")));
        assertTrue(AppRun.shows(again, "204人"));
    }

    @Test
    public void aRecreatedStorePageKeepsOneGoodsList() throws Exception {
        ShopActivity page = run.launch(ShopActivity.class, ShopActivity.goIntent(AppRun.app(), 15));
        // Waits for the goods to load and for AppRun.answered, so the page is recreated from a
        // loaded state.
        assertTrue(AppRun.await(() -> AppRun.shows(page, "增城桂味荔枝") && AppRun.answered()));
        // made again from its saved state, as on turning the phone
        ShopActivity shop = run.recreate(page);
        assertTrue(AppRun.await(() -> AppRun.shows(shop, "增城桂味荔枝") && AppRun.answered()));
        // Counts category fragments after recreation: a restored one plus a newly added one would
        // make two.
        assertEquals(1, shop.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StoreGoodsCategoryFragmet).count());
    }
}
