package com.teltario.aiot.pd100.host.google;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Play services' OAuth token service: the token GoogleAccountCredential asks for, which
 * the Drive server replacement accepts.
 */
@Implements(GoogleAuthUtil.class)
public class ShadowGoogleAuthUtil {
    @Implementation
    protected static String getToken(Context context, String accountName, String scope) {
        // This never throws or contacts Play services.
        return GoogleStandIns.TOKEN_PREFIX + accountName;
    }
}
