/*
 * Makes sure location is on before the caller goes on. ensureLocationEnabled answers at once when
 * the GPS provider is on. Otherwise it asks the Play services settings client to check a
 * high-accuracy request and reports success to the callback. On failure it either starts the
 * system resolution dialog or shows a message. The given Context is cast to Activity for the
 * listeners, the dialog and the message, so it must be one.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocationEnabler {
    private Context context;
    private LocationManager locationManager;
    private LocationRequest locationRequest;
    private SettingsClient settingsClient;
    private LocationSettingsRequest settingsRequest;

    public LocationEnabler(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        settingsClient = LocationServices.getSettingsClient(context);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: updates every 10 s, at most one every 2 s.
        locationRequest.setInterval( 10000 );
        locationRequest.setFastestInterval( 2000 );
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        settingsRequest = builder.build();
        builder.setAlwaysShow(true);
    }

    /** Вызывает специальный диалог для принудительной активации сервиса геолокации*/
    public void ensureLocationEnabled(final ResultCallback callback) {
        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if(callback != null) callback.onResult(true);
            return ;
        }

        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
        // Listeners registered with an activity are removed by Play services when that activity
        // stops.
        task.addOnSuccessListener((Activity) context, new OnSuccessListener<LocationSettingsResponse>() {
            public void handleResponse(LocationSettingsResponse response) {
                if(callback != null) callback.onResult(true);
            }

            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                handleResponse(locationSettingsResponse);
            }
        });
        task.addOnFailureListener((Activity) context, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures are expected to be ApiException. The status code chooses the branch,
                // and codes other than the two below do nothing.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException rae = (ResolvableApiException) e;
                            // The user's choice returns to the activity's onActivityResult with
                            // request code 100; the callback is not called on this path.
                            rae.startResolutionForResult((Activity) context, 100);
                        } catch (IntentSender.SendIntentException sie) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String errorMessage = "Невозможно изменить GPS";
                        // The callback is not called on this path either.
                        MessageUtils.showMessage((Activity) context, errorMessage);
                        break;
                }
            }
        });
    }

    public interface ResultCallback {
        /**
         * The value passed is always true; failures never reach the callback.
         */
        void onResult(boolean isOk);
    }
}
