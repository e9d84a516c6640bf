// Stand-in for the Google Maps SDK for Android (com.google.android.gms:play-services-maps): Marker, a marker placed on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) { this.options = options; }

    public LatLng getPosition() { return options.getPosition(); }
    public float getZIndex() { return options.getZIndex(); }
    public BitmapDescriptor getIcon() { return options.getIcon(); }
}
