/*
 * Implements GoogleSignInApi by delegating every operation to static methods of zzh, passing along
 * the client's Context. For silent sign-in and the sign-in intent it also passes the sign-in
 * options held by the client registered under Auth.zzh.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class zzf implements GoogleSignInApi {
    @Override
    public final OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient googleApiClient) {
        // silentSignIn and signOut call different zzh.zzc overloads, told apart only by the extra
        // options argument.
        return zzh.zzc(googleApiClient, googleApiClient.getContext(), zzc(googleApiClient), false);
    }

    /**
     * Looks up the client registered under the Auth.zzh key and returns the options from its
     * zzg(); silentSignIn and getSignInIntent both go through here.
     */
    public static GoogleSignInOptions zzc(GoogleApiClient googleApiClient) {
        return googleApiClient.getClient(Auth.zzh).zzg();
    }

    @Override
    public final Intent getSignInIntent(GoogleApiClient googleApiClient) {
        // A third zzc overload, taking only Context and options, builds the Intent.
        return zzh.zzc(googleApiClient.getContext(), zzc(googleApiClient));
    }

    @Override
    public final GoogleSignInResult getSignInResultFromIntent(Intent intent) {
        return zzh.getSignInResultFromIntent(intent);
    }

    @Override
    public final PendingResult<Status> revokeAccess(GoogleApiClient googleApiClient) {
        return zzh.zzd(googleApiClient, googleApiClient.getContext(), false);
    }

    @Override
    public final PendingResult<Status> signOut(GoogleApiClient googleApiClient) {
        return zzh.zzc(googleApiClient, googleApiClient.getContext(), false);
    }
}
