// Stand-in for the Google Maps SDK for Android (com.google.android.gms:play-services-maps): MarkerOptions.
package com.google.android.gms.maps.model;

/**
 * Only position, z-index and icon; the real class offers more.
 */
public final class MarkerOptions {
    private LatLng position;
    private float zIndex;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public LatLng getPosition() { return position; }
    public float getZIndex() { return zIndex; }
    public BitmapDescriptor getIcon() { return icon; }
}
