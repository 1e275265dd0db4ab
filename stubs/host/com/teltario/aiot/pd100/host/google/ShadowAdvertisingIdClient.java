package com.teltario.aiot.pd100.host.google;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Stands in for Play services' advertising-ID service: the ID made at random once per install
 * (GoogleStandIns.advertisingId), limit-ad-tracking as the run sets it.
 */
@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {
    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) throws IOException {
        // This never throws, though the real call can.
        return new AdvertisingIdClient.Info(GoogleStandIns.advertisingId(), GoogleStandIns.limitAdTracking);
    }
}
