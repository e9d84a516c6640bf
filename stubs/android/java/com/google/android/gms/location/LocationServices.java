// Stand-in for Google Play services location (com.google.android.gms:play-services-location): LocationServices.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

/**
 * Each call returns a new client bound to its argument.
 */
public final class LocationServices {
    private LocationServices() {}

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
