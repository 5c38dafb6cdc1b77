/*
 * Keeps the device's last known coordinates in a process-wide singleton. updateLocation asks every
 * enabled provider for its cached fix and stores the most accurate one in latitude and longitude,
 * which BaseApiManager.paymentPurchase copies into each payment request. The listener writes the
 * same two fields when it receives updates, and both stay 0.0 until some fix is found.
 */
package ru.elsatra.PMCore.Helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

public class LocationHelper {

    private static LocationHelper ourInstance = new LocationHelper();

    public static LocationHelper getInstance() {
        return ourInstance;
    }

    // region Параметры
    public double latitude;
    public double longitude;
    // endregion

    private LocationHelper() {
    }

    LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }
        @Override
        public void onProviderEnabled(String s) {
        }
        @Override
        public void onProviderDisabled(String s) {
        }
    };

    /**
     * A lower getAccuracy value means a smaller error radius, so the loop keeps the fix with the
     * smallest value. A SecurityException from missing location permission is caught per provider
     * so the rest are still tried, and the result is null when no provider has a cached fix.
     */
    private Location getLastKnownLocation(Context context) {
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = null;
            try {
                l = mLocationManager.getLastKnownLocation(provider);
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    public void updateLocation(Context context) {
        try {
            Location lastLocation = getLastKnownLocation(context);
            // When there is no fix, the previous coordinates are kept rather than reset.
            if (lastLocation != null) {
                longitude = lastLocation.getLongitude();
                latitude = lastLocation.getLatitude();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
