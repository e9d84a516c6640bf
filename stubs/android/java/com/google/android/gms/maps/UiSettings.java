// Stand-in for the Google Maps SDK for Android (com.google.android.gms:play-services-maps): UiSettings (kept, not drawn).
package com.google.android.gms.maps;

/**
 * The flags are only stored; nothing here shows controls or honours gestures.
 */
public final class UiSettings {
    private boolean zoomControlsEnabled, myLocationButtonEnabled = true, zoomGesturesEnabled = true;

    UiSettings() {}

    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGesturesEnabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }
}
