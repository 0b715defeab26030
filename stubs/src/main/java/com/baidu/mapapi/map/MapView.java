// Plain stand-in for the Baidu MapView, a map service that is not rebuilt here: a plain View that keeps its
// BaiduMap (status and markers) and draws the markers as dots around the centre.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEDEAE2);
        paint.setColor(Color.RED);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void setLogoPosition(LogoPosition position) {
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MapStatus status = map.getMapStatus();
        if (status.target == null) return;
        // Both axes use one linear scale with no map projection, so far-off markers sit
        // differently than on the real map.
        double pxPerDegree = 256 * Math.pow(2, status.zoom) / 360 * getResources().getDisplayMetrics().density;
        float r = 6 * getResources().getDisplayMetrics().density;
        for (OverlayOptions o : map.getOverlays()) {
            // Only markers are drawn, while the real map also draws its other overlay kinds.
            LatLng p = o instanceof MarkerOptions ? ((MarkerOptions) o).getPosition() : null;
            if (p == null) continue;
            canvas.drawCircle(getWidth() / 2f + (float) ((p.longitude - status.target.longitude) * pxPerDegree),
                    getHeight() / 2f - (float) ((p.latitude - status.target.latitude) * pxPerDegree), r, paint);
        }
    }
}
