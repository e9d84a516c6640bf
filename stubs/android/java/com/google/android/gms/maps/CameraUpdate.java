// Stand-in for the Google Maps SDK for Android (com.google.android.gms:play-services-maps): CameraUpdate, a camera move: a new target, and a zoom (NaN keeps the current one).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
