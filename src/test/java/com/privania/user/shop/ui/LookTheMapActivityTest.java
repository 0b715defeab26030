/*
 * Tests the store map screen, opened through goIntent with a store id and the places of other
 * stores. With a place, the Baidu map is centred on the store at zoom 18, with one marker for the
 * store and one for each other store that has a usable place, and the store's panel is shown.
 * Without a place, the panel shows, the map has no centre, and only the other stores get markers.
 */
package com.privania.user.shop.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.privania.user.AppRun;
import com.privania.user.AppTest;
import com.privania.user.R;
import com.privania.user.shop.vo.AttachmentStoreGolLlatitudeVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LookTheMapActivityTest extends AppTest {

    /**
     * Coordinates are strings, so a store can be given an empty or a null place.
     */
    private static AttachmentStoreGolLlatitudeVo at(String latitude, String longitude) {
        AttachmentStoreGolLlatitudeVo vo = new AttachmentStoreGolLlatitudeVo();
        vo.latitude = latitude;
        vo.longitude = longitude;
        return vo;
    }

    /** Opens the map as the store list does, with the other stores' places, and waits for the store. */
    private LookTheMapActivity open(Intent intent) throws Exception {
        // FLAG_ACTIVITY_NEW_TASK is added because the start comes from the application context.
        AppRun.app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        LookTheMapActivity map = run.next(LookTheMapActivity.class);
        // Waits until the map has a centre, that is, until the store's details have arrived and
        // been applied.
        assertTrue(AppRun.await(() -> ((MapView) map.findViewById(R.id.fr_baidu_map)).getMap().getMapStatus().target != null));
        return map;
    }

    @Test
    public void mapCentresTheStoreWithItsMarkerTheOthersAndItsPanel() throws Exception {
        // Of the three other places, the empty one is skipped, giving three overlays: the store's
        // own and two others.
        List<AttachmentStoreGolLlatitudeVo> others = new ArrayList<>(Arrays.asList(at("31.1886", "121.4365"), at("", ""), at("39.9087", "116.4612")));
        LookTheMapActivity map = open(LookTheMapActivity.goIntent(AppRun.app(), 15, others));
        BaiduMap baidu = ((MapView) map.findViewById(R.id.fr_baidu_map)).getMap();
        // Store 15 is centred at 23.1388, 113.3223 from the server's data, checked to 1e-9.
        assertEquals(23.1388, baidu.getMapStatus().target.latitude, 1e-9);
        assertEquals(113.3223, baidu.getMapStatus().target.longitude, 1e-9);
        assertEquals(18f, baidu.getMapStatus().zoom, 0);
        // the store's own marker, then one for each other store with a place
        assertEquals(3, baidu.getOverlays().size());
        // Overlays keep the order they were added in, so index 2 is the last other store, at
        // 39.9087, 116.4612.
        LatLng last = ((MarkerOptions) baidu.getOverlays().get(2)).getPosition();
        assertEquals(39.9087, last.latitude, 1e-9);
        assertEquals(116.4612, last.longitude, 1e-9);

        assertTrue(AppRun.texts(map).containsAll(Arrays.asList("查看地图", "岭南鲜果(天河店)", "020-38860015", "广州市天河区体育西路103号")));
        // The store's environment picture list has three items.
        assertEquals(3, ((RecyclerView) map.findViewById(R.id.rlv_look_map_store_environment)).getAdapter().getItemCount());
    }

    @Test
    public void aStoreWithoutAPlaceShowsItsPanelAndTheOthersMarkers() throws Exception {
        List<AttachmentStoreGolLlatitudeVo> others = new ArrayList<>(Arrays.asList(at("31.1886", "121.4365"), at(null, null)));
        AppRun.app().startActivity(LookTheMapActivity.goIntent(AppRun.app(), 16, others).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        LookTheMapActivity map = run.next(LookTheMapActivity.class);
        // Store 16 has no place, so the test waits for its panel name, since the map's centre
        // stays null.
        assertTrue(AppRun.await(() -> AppRun.shows(map, "岭南鲜果(珠江新城店)")));
        BaiduMap baidu = ((MapView) map.findViewById(R.id.fr_baidu_map)).getMap();
        assertNull(baidu.getMapStatus().target);
        // The null place is skipped too, so the only overlay is the one remaining other store.
        assertEquals(1, baidu.getOverlays().size());
    }
}
