// Stand-in for Baidu's MapView, written from the app's callers: a plain map view: a plain ground with the middle point's coordinates, and the markers' pictures placed around the middle by their offset from it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/** No tiles: the ground is one colour; a marker sits at its offset from the middle at the zoom level's scale. */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Empty here, like onResume and onPause; the real view frees its map in onDestroy.
     */
    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xF0, 0xD8));
        if (map.target == null) {
            return;
        }
        // pixels per degree at this zoom level: 256 * 2^zoom for the whole 360 degrees
        double scale = 256 * Math.pow(2, map.zoom) / 360;
        for (MarkerOptions marker : map.markers) {
            if (marker.position == null || marker.icon == null) {
                continue;
            }
            Bitmap icon = BitmapFactory.decodeResource(getResources(), marker.icon.resourceId);
            if (icon == null) {
                continue;
            }
            float x = (float) (getWidth() / 2 + (marker.position.longitude - map.target.longitude) * scale);
            float y = (float) (getHeight() / 2 - (marker.position.latitude - map.target.latitude) * scale);
            canvas.drawBitmap(icon, x - icon.getWidth() / 2, y - icon.getHeight(), paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f", map.target.latitude, map.target.longitude),
                8 * getResources().getDisplayMetrics().density, getHeight() - 8 * getResources().getDisplayMetrics().density,
                paint);
    }
}
