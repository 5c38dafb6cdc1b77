package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Addresses and map points through the platform geocoder, and the location permission they
 * rest on. A lookup that finds nothing, or fails, gives null.
 */
public final class AddressGeocoder {

    /**
     * The request code under which the activity's onRequestPermissionsResult gets the user's
     * answer.
     */
    private static final int LOCATION_REQUEST_CODE = 2;

    private AddressGeocoder() {
    }

    /** The point of an address (an online order's delivery address). */
    public static LatLng geocode(Context context, String address) {
        // Without a geocoder service on the device every lookup would fail, so none is tried and
        // null comes back.
        if (context == null || StringUtils2.isBlank(address) || !Geocoder.isPresent()) return null;
        try {
            // Only the best match is asked for.
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocationName(address, 1);
            if (found == null || found.isEmpty()) return null;
            return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
        } catch (IOException | IllegalArgumentException e) {
            // A network failure (IOException) or an out-of-range argument is logged and turns into
            // null for the caller.
            ErrorLogger.log(e);
            return null;
        }
    }

    public static LatLng getLocationFromAddress(Context context, String address) {
        return geocode(context, address);
    }

    /** The address of a point, its lines joined with ", ". */
    public static String getAddress(Context context, LatLng point) {
        if (context == null || point == null || !Geocoder.isPresent()) return null;
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(point.latitude, point.longitude, 1);
            if (found == null || found.isEmpty()) return null;
            Address a = found.get(0);
            StringBuilder sb = new StringBuilder();
            // getMaxAddressLineIndex is the last index, not a count, hence <=; an address with no
            // lines gives -1 and so an empty string.
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(a.getAddressLine(i));
            }
            return sb.toString();
        } catch (IOException | IllegalArgumentException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** Fine location is granted; when it is not and request is set, the user is asked. */
    public static boolean checkPermission(Activity activity, boolean request) {
        if (activity == null) return false;
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted && request) {
            // Coarse is asked for along with fine, so the user may grant approximate location, but
            // the result only looks at fine.
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
        }
        // False right after asking, since the user's answer arrives later through the activity.
        return granted;
    }
}
