// Stand-in for the Google Maps SDK for Android (com.google.android.gms:play-services-maps): MapView, a plain View
// showing the map's markers around the camera target (Web Mercator, 256 dp tiles). Dragging moves the
// camera (camera idle follows on release); a tap reports the LatLng under the finger.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) { this(context, null); }
    public MapView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    GoogleMap map() {
        if (map == null) map = new GoogleMap(this);
        return map;
    }

    /**
     * Works without any lifecycle calls; the real MapView needs its host to forward onCreate and
     * the other lifecycle methods before the map shows.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        GoogleMap m = map();
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(m));
    }

    private double worldSize() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map().getCameraPosition().zoom);
    }

    private double[] toWorld(LatLng p) {
        double w = worldSize(), s = Math.sin(Math.toRadians(p.latitude));
        s = Math.max(-0.9999, Math.min(0.9999, s));
        return new double[] {(p.longitude + 180) / 360 * w, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * w};
    }

    private LatLng fromWorld(double x, double y) {
        double w = worldSize(), n = Math.PI - 2 * Math.PI * Math.max(0, Math.min(w, y)) / w;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / w * 360 - 180);
    }

    /** The LatLng shown at a point of this view. */
    private LatLng at(float px, float py) {
        double[] c = toWorld(map().getCameraPosition().target);
        return fromWorld(c[0] + px - getWidth() / 2f, c[1] + py - getHeight() / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only a flat fill and the markers are drawn; the real MapView draws map tiles beneath
        // them.
        canvas.drawColor(0xFFE8E6E1);
        if (map == null) return;
        double[] c = toWorld(map.getCameraPosition().target);
        List<Marker> markers = new ArrayList<>(map.markers);
        markers.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Marker m : markers) {
            double[] p = toWorld(m.getPosition());
            float x = (float) (p[0] - c[0]) + getWidth() / 2f, y = (float) (p[1] - c[1]) + getHeight() / 2f;
            Bitmap icon = m.getIcon() != null ? m.getIcon().getBitmap() : null;
            if (icon != null) canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), paint);
            else {
                paint.setColor(0xFFD93025);
                canvas.drawCircle(x, y, 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a one-finger pan and a tap are handled; the real map also zooms, tilts and rotates
        // by gesture.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) dragging = true;
                if (dragging) {
                    CameraPosition cam = map().getCameraPosition();
                    map().setCamera(at(getWidth() / 2f + lastX - e.getX(), getHeight() / 2f + lastY - e.getY()), cam.zoom);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) map().cameraIdle();
                else {
                    performClick();
                    map().click(at(e.getX(), e.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    @Override
    public boolean performClick() { return super.performClick(); }
}
