/*
 * Tests the address picker reached from the home address bar in its three tabs: saved addresses
 * after login, places near the device location, and branches chosen by province and city. A chosen
 * address or place finishes the picker. returnResult hands its result to MainActivity, since
 * Robolectric does not deliver results by itself, and homeOfShanghai waits for the home address
 * and the Shanghai goods. The device location comes from LocationClient.setDefaultLocation, and
 * row and homeOfShanghai are shared with the branch list test.
 */
package com.privania.user.cate.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.home.HomeFragmentTest;
import com.privania.user.home.adapter.HomeAdapter;
import com.privania.user.me.ui.account.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectAddressActivityTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    @After
    public void tearDown() {
        run.close();
        server.stop();
        // The nearby-place test changes the location, so it is put back to the Tianhe one the
        // tests expect at start.
        LocationClient.setDefaultLocation(place("广州市", "天河区", "天河路", 23.137860, 113.324520));
    }

    @Test
    public void aSavedAddressBecomesTheHomeLocation() throws Exception {
        final MainActivity main = run.mainScreen();
        AppRun.click(main.findViewById(R.id.layout_address));
        final SelectAddressActivity pick = run.next(SelectAddressActivity.class);
        // logged out, the address tab asks to log in first
        AppRun.click(pick.findViewById(R.id.linear_my_address));
        assertTrue(AppRun.shows(pick, "您还没登录,请登录哦！"));
        // tv_login is one view whose text follows the tab: 立即登录 here, 刷新 on the location tab and
        // 重置 on the region tab.
        TextView login = pick.findViewById(R.id.tv_login);
        assertEquals("立即登录", login.getText().toString());
        AppRun.click(login);
        LoginActivity screen = run.next(LoginActivity.class);
        ((EditText) screen.findViewById(R.id.et_account)).setText("13800138000");
        ((EditText) screen.findViewById(R.id.et_cipher)).setText("123456");
        AppRun.click(screen.findViewById(R.id.btn_login));
        // Logging in from the picker brings the saved addresses into the picker that is still
        // open, so they are awaited there.
        assertTrue(AppRun.await(() -> AppRun.shows(pick, "上海市徐汇区漕溪北路398号5栋1201室")));
        assertTrue(AppRun.shows(pick, "广州市天河区体育西路191号中石化大厦B座"));
        assertTrue(pick.findViewById(R.id.tv_address_manager).isShown());

        AppRun.click(row(pick, "上海市徐汇区漕溪北路398号5栋1201室"));
        // The picker finishes on the choice, and its result is then delivered to main by hand.
        returnResult(pick, main);
        homeOfShanghai(main, "漕溪北路398号5栋1201室");
    }

    @Test
    public void aPlaceNearTheDeviceBecomesTheHomeLocation() throws Exception {
        final MainActivity main = run.mainScreen();
        AppRun.click(main.findViewById(R.id.layout_address));
        final SelectAddressActivity pick = run.next(SelectAddressActivity.class);
        // logged out, the location tab opens with the places around the fix
        assertTrue(AppRun.await(() -> AppRun.shows(pick, "天河路地铁站")));
        assertTrue(AppRun.shows(pick, "推荐"));
        TextView refresh = pick.findViewById(R.id.tv_login);
        assertEquals("刷新", refresh.getText().toString());
        // a fix with no street finds nothing and keeps the list
        LocationClient.setDefaultLocation(place("上海市", "徐汇区", "", 31.1886, 121.4365));
        AppRun.click(refresh);
        assertTrue(AppRun.await(() -> "没有找到附近的结果".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRun.shows(pick, "天河路地铁站"));
        // the phone has moved: refresh locates again
        LocationClient.setDefaultLocation(place("上海市", "徐汇区", "漕溪北路", 31.1886, 121.4365));
        AppRun.click(refresh);
        assertTrue(AppRun.await(() -> AppRun.shows(pick, "漕溪北路地铁站")));
        AppRun.click(row(pick, "漕溪北路地铁站"));
        returnResult(pick, main);
        // The home label is expected to read 漕溪北路13号, not the 漕溪北路地铁站 text of the tapped row.
        homeOfShanghai(main, "漕溪北路13号");
    }

    @Test
    public void aBranchChosenByRegionReloadsTheHomePage() throws Exception {
        final MainActivity main = run.mainScreen();
        AppRun.click(main.findViewById(R.id.layout_address));
        final SelectAddressActivity pick = run.next(SelectAddressActivity.class);
        AppRun.click(pick.findViewById(R.id.linear_my_service));
        assertTrue(AppRun.await(() -> AppRun.shows(pick, "广东省")));
        final TextView path = pick.findViewById(R.id.tv_service);
        AppRun.click(row(pick, "广东省"));
        assertTrue(AppRun.await(() -> AppRun.shows(pick, "广州市")));
        assertEquals("广东省", path.getText().toString());
        // reset starts over from the provinces
        TextView reset = pick.findViewById(R.id.tv_login);
        assertEquals("重置", reset.getText().toString());
        // Reset from the city level goes back to the province list, where 北京市 shows again.
        AppRun.click(reset);
        assertTrue(AppRun.await(() -> AppRun.shows(pick, "北京市")));
        AppRun.click(row(pick, "上海市"));
        // Tapping the province 上海市 replaces the provinces with its cities, one of which is also
        // named 上海市, so the second tap picks the city.
        assertTrue(AppRun.await(() -> !AppRun.shows(pick, "北京市")));
        AppRun.click(row(pick, "上海市"));
        assertTrue(AppRun.await(() -> AppRun.shows(pick, "优选汇上海分公司")));
        // The path joins the chosen names with no separator: province 上海市 plus city 上海市.
        assertEquals("上海市上海市", path.getText().toString());
        AppRun.click(row(pick, "优选汇上海分公司"));
        // A branch finishes the picker with a toast, and the home page reloads without any result
        // being handed back.
        assertTrue(AppRun.await(pick::isFinishing));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        homeOfShanghai(main, "优选汇上海分公司");
    }

    /** The home page shows the Shanghai branch's goods, delivered to this address. */
    static void homeOfShanghai(MainActivity main, String address) throws Exception {
        final TextView to = main.findViewById(R.id.tv_address_name);
        assertTrue(AppRun.await(() -> address.equals(to.getText().toString())));
        final HomeAdapter goods = (HomeAdapter) ((RecyclerView) HomeFragmentTest.home(main).findViewById(R.id.mRecyclerView)).getAdapter();
        // The first home goods being 智利车厘子 is what marks the Shanghai branch's list in these
        // tests.
        assertTrue(AppRun.await(() -> !goods.getData().isEmpty() && "智利车厘子".equals(goods.getData().get(0).name)));
    }

    /**
     * Builds a location with only city, district, street and coordinates set. In the nearby-place
     * test, an empty street is what makes the search find nothing.
     */
    static BDLocation place(String city, String district, String street, double latitude, double longitude) {
        BDLocation l = new BDLocation();
        l.setCity(city);
        l.setDistrict(district);
        l.setStreet(street);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        return l;
    }

    /** The shown row of a list on the screen that has this text. */
    static View row(Activity activity, String text) {
        View row = row(activity.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, row);
        return row;
    }

    /**
     * Depth-first search over shown views. A direct child of a RecyclerView that contains the text
     * is returned, so the match is the whole list item rather than the TextView, and hidden
     * subtrees such as other tabs are skipped.
     */
    private static View row(View view, String text) {
        if (!view.isShown() || !(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // The check is on the parent, so only direct children of a RecyclerView count as rows.
            // Deeper matches still come back through the recursive call below.
            if (view instanceof RecyclerView && AppRun.find(child, text) != null) return child;
            View found = row(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The picker has finished: its result goes back to the screen that asked for it. */
    static void returnResult(Activity picker, Activity to) {
        ShadowActivity s = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // getResultCode and getResultIntent read what the picker passed to setResult, and the
        // picker's own intent is passed as the request intent.
        shadowOf(to).receiveResult(picker.getIntent(), s.getResultCode(), s.getResultIntent());
        // idle runs the work main posts on receiving the result, such as updating its address.
        AppRun.idle();
    }
}
