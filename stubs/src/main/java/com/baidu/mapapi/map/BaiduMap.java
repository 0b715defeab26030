// Plain stand-in for the Baidu map SDK, a service that is not rebuilt here: keeps the map status and overlays
// and has its MapView redraw them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 12f);

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.target != null ? update.target : status.target,
                update.zoom != null ? update.zoom : status.zoom);
        view.invalidate();
    }

    /** Applied at once (no animation in the stand-in). */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Stand-in only: the overlays added so far. */
    public List<OverlayOptions> getOverlays() {
        return overlays;
    }
}
