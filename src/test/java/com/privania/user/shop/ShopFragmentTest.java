/*
 * Checks the store tab of the main screen. It launches from the splash with the first-run flag
 * already set, waits for the home goods, and switches to the shop tab. There it checks that stores
 * are ordered by distance from the located position, that the first store has three pictures, and
 * that a store row and its map link open the store and map screens.
 */
package com.privania.user.shop;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.basic.MainActivity;
import com.privania.user.basic.SplashActivity;
import com.privania.user.shop.ui.LookTheMapActivity;
import com.privania.user.shop.ui.ShopActivity;
import com.privania.user.utils.PreferenceUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShopFragmentTest extends AppTest {

    @Before
    public void setUp() {
        AppRun.grantPermissions();
    }

    @Test
    public void shopTabListsTheNearestStoresFirstAndOpensAStoreAndItsMap() throws Exception {
        // Setting "hasFirst" before the splash makes it go straight to MainActivity.
        PreferenceUtils.putPreference(AppRun.app(), "hasFirst", true);
        run.launch(SplashActivity.class);
        final MainActivity main = run.next(MainActivity.class);
        run.runServices();
        assertTrue(AppRun.await(() -> AppRun.shows(main, "广式腊肠")));
        AppRun.click(main.findViewById(R.id.sti_shop));
        assertTrue(AppRun.await(() -> AppRun.shows(main, "岭南鲜果(天河店)")));
        // the located fix is in Tianhe: the Tianhe store first, then the Shanghai ones
        List<String> texts = AppRun.texts(main);
        // The first eight texts are the nearest store's name, 250m distance, phone, hours, address
        // and map link, then the next store's name and its 1201.4km distance.
        assertEquals(Arrays.asList("岭南鲜果(天河店)", "250m", "020-38860015", "08:00-23:00", "广州市天河区体育西路103号", "查看地图",
                "鲜果时光(徐汇店)", "1201.4km"), texts.subList(0, 8));
        RecyclerView stores = null;
        // The store list is taken from the ShopFragment's view among the fragments of the main
        // screen.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) stores = f.getView().findViewById(R.id.mRecyclerView);
        }
        assertEquals(3, ((RecyclerView) stores.getChildAt(0).findViewById(R.id.rvPic)).getAdapter().getItemCount());

        AppRun.click(stores.getChildAt(1).findViewById(R.id.rl_iten_store));
        // Row 1's card opens the store with id 11, passed as the "id" extra.
        assertEquals(11, run.next(ShopActivity.class).getIntent().getIntExtra("id", 0));
        AppRun.click(stores.getChildAt(0).findViewById(R.id.rl_check_map));
        LookTheMapActivity map = run.next(LookTheMapActivity.class);
        assertTrue(AppRun.await(() -> AppRun.shows(map, "岭南鲜果(天河店)")));
    }
}
