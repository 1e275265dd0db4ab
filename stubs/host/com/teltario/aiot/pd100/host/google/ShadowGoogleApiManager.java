package com.teltario.aiot.pd100.host.google;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.GoogleApiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the connection to the Play services app: a new GoogleApi client is not connected to
 * it (there is none here); the sign-in stand-in answers that client's calls instead.
 */
@Implements(GoogleApiManager.class)
public class ShadowGoogleApiManager {
    @Implementation
    protected void zaa(GoogleApi<?> api) {
    }
}
