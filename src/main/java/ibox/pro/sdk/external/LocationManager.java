/*
 * Keeps a single process-wide best recent device location, fed by Android location callbacks from
 * every provider. After start registers for updates, each incoming fix is stored if none is held
 * yet, if its accuracy radius is smaller, or if the stored one has expired; each stored fix is
 * passed on to the optional listener. getCurrentLocation returns the stored fix only while it is
 * under five minutes old, and stop unregisters the callbacks.
 */
package ibox.pro.sdk.external;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Date;
import java.util.List;

class LocationManager implements LocationListener {
    /**
     * Receives each fix that gets stored; rejected fixes are not reported.
     */
    interface LocationChangedListener {

        void onLocationChanged(LocationManager.Location location);
    }

    /**
     * Plain holder for latitude, longitude and accuracy, copied from the platform Location so the
     * stored value does not keep a platform object.
     */
    static class Location {
        private double Latitude;
        private double Longitude;
        private double Accuracy;

        public Location(double latitude, double longitude, double accuracy) {
            this.Latitude = latitude;
            this.Longitude = longitude;
            this.Accuracy = accuracy;
        }

        public double getLatitude() {
            return Latitude;
        }

        @SuppressLint("unused")
        public void setLatitude(double latitude) {
            Latitude = latitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        @SuppressLint("unused")
        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        public double getAccuracy() {
            return Accuracy;
        }

        @SuppressLint("unused")
        public void setAccuracy(double accuracy) {
            Accuracy = accuracy;
        }
    }

    /**
     * 5 * 60 * 1000 = 300000 ms, so a fix counts as current for five minutes.
     */
    private static final int EXPIRATION_TIME = 5 * 60 * 1000;

    private static LocationManager instance;
    private Location mLocation;
    /**
     * Starts at the epoch so getCurrentLocation returns null until the first fix arrives.
     */
    private Date mLocationUpdated = new Date(0);
    private android.location.LocationManager manager;
    private LocationManager.LocationChangedListener mLocationChangedListener;

    private LocationManager() {
    }

    /**
     * Created lazily on the first call; the same instance is returned after that.
     */
    static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    public Location getCurrentLocation() {
        // Example: a fix stored at time T is returned up to T + 300000 ms; after that this returns
        // null and the next fix replaces it whatever its accuracy.
        if (mLocationUpdated.getTime() + EXPIRATION_TIME < new Date().getTime()) {
            return null;
        }
        return mLocation;
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        if (location != null) {
            if (mLocation != null) {
                // A fix replaces the stored one when its accuracy radius is smaller or when the
                // stored fix has expired; otherwise a worse later fix neither refreshes the
                // timestamp nor reaches the listener.
                if (location.getAccuracy() < mLocation.getAccuracy() || getCurrentLocation() == null) {
                    mLocation = new Location(location.getLatitude(), location.getLongitude(), location.getAccuracy());
                    mLocationUpdated = new Date();
                    if (mLocationChangedListener != null)
                        mLocationChangedListener.onLocationChanged(mLocation);
                }
            } else {
                // The first fix is always taken, since there is nothing to compare it with.
                mLocation = new Location(location.getLatitude(), location.getLongitude(), location.getAccuracy());
                mLocationUpdated = new Date();
                if (mLocationChangedListener != null)
                    mLocationChangedListener.onLocationChanged(mLocation);
            }
        }
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @SuppressLint("unused")
    public void setLocationDelegate(LocationChangedListener locationChangedListener) {
        mLocationChangedListener = locationChangedListener;
    }

    @SuppressLint("unused")
    public void start(Context context) {
        manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Registers for every provider the system knows about, with zero minimum time and
        // distance, so updates come as often as each provider sends them.
        List<String> providers = manager.getAllProviders();
        for (String provider : providers) {
            manager.requestLocationUpdates(
                    provider,
                    0,
                    0, this);
        }
    }

    @SuppressLint("unused")
    public void stop() {
        // The null check lets stop be called before start without failing.
        if (manager != null)
            manager.removeUpdates(this);
    }

}
