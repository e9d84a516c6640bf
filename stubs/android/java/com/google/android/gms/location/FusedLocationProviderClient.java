// Stand-in for Google Play services location (com.google.android.gms:play-services-location): FusedLocationProviderClient.
// There is no location provider here: the device position is the one a test (or the start command)
// sets with setTestLocation; until then the last location is unknown (null), as on a fresh device.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private static volatile Location testLocation;
    private final Context context;

    FusedLocationProviderClient(Context context) { this.context = context; }

    /** Sets the device position every client answers from now on; null makes it unknown again. */
    public static void setTestLocation(Location location) { testLocation = location; }

    /** Same, from a latitude and longitude. */
    public static void setTestLocation(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        testLocation = location;
    }

    /** Fails with SecurityException without a granted location permission, as on a device. */
    public Task<Location> getLastLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission"));
        }
        Location location = testLocation;
        return Tasks.forResult(location == null ? null : new Location(location));
    }
}
