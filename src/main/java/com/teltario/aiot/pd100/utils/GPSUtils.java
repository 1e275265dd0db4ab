/*
 * Makes sure device location is on, asking the user through the Play services location-settings
 * dialog when it is off. The constructor builds one low-power settings request, also marked as
 * needing Bluetooth, and turnGPSOn reuses it on every check. When location is already on or the
 * settings check succeeds, the listener is told true. When the check fails with a resolvable
 * status, a system dialog is started on the activity instead, and the listener is not called.
 */
package com.teltario.aiot.pd100.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;

public class GPSUtils {

    public final Context context;
    public final LocationManager locationManager;
    public final SettingsClient settingsClient;
    public final LocationSettingsRequest settingsRequest;

    public GPSUtils(Context context) {
        this.context = context;
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        settingsClient = LocationServices.getSettingsClient(context);

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        // Intervals are in milliseconds: 30 seconds normally and 2 seconds at the fastest.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(2 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);
        builder.setNeedBle(true);

        settingsRequest = builder.build();
    }

    public void turnGPSOn(final onGpsListener onGpsListener) {

        if (isLocationEnable()) {
            if (onGpsListener != null) {
                onGpsListener.gpsStatus(true);
            }
        } else {

            // Because of the Activity casts, the context given to the constructor must be an
            // Activity whenever location is off; both listeners are also bound to that activity's
            // lifecycle.
            settingsClient
                    .checkLocationSettings(settingsRequest)
                    .addOnSuccessListener((Activity) context, locationSettingsResponse ->
                            notifyStatus(onGpsListener, locationSettingsResponse))
                    .addOnFailureListener((Activity) context, e -> {
                        handleResolutionError(e);
                    });
        }
    }

    private void handleResolutionError(Exception e) {
        int statusCode = ((ApiException) e).getStatusCode();
        switch (statusCode) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                // Prompt the user to turn on GPS.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    ResolvableApiException rae = (ResolvableApiException) e;
                    // The user's choice comes back to the activity's onActivityResult with request
                    // code 1, not to the listener.
                    rae.startResolutionForResult((Activity) context, 1);
                } catch (IntentSender.SendIntentException sie) {
                    Log.i("ContentValues", "PendingIntent unable to execute request.");
                }
                break;
            // When settings cannot be changed from the app, the user is only shown a long toast;
            // other status codes fall through with no action.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                String errorMessage = "Location settings are inadequate, and cannot be " +
                        "fixed here. Fix in Settings.";
                Log.e("ContentValues", errorMessage);
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports true on any successful settings check; the response itself is not inspected.
     */
    public static void notifyStatus(onGpsListener onGpsListener, LocationSettingsResponse locationSettingsResponse) {
        if (onGpsListener != null) {
            onGpsListener.gpsStatus(true);
        }
    }

    public boolean isLocationEnable() {
        // A missing location service counts as disabled.
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
