/*
 * Answers the location-settings check only from whether location is on. The request is ignored
 * here, whereas Play services checks the settings that the request's location requests need.
 */
package com.teltario.aiot.pd100.host.google;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Play services' location-settings check: satisfied when location is on, otherwise
 * resolvable by the "turn on location" dialog (an intent with action CHECK_SETTINGS, which a run
 * answers through Host.answer).
 */
@Implements(SettingsClient.class)
public class ShadowSettingsClient {
    public static final String CHECK_SETTINGS = "com.google.android.gms.location.settings.CHECK_SETTINGS";

    @Implementation
    protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        Context app = RuntimeEnvironment.getApplication();
        if (LocationManagerCompat.isLocationEnabled((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        PendingIntent dialog = PendingIntent.getActivity(app, 0, new Intent(CHECK_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, dialog)));
    }
}
