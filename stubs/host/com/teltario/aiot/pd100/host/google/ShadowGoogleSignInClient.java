package com.teltario.aiot.pd100.host.google;

import android.accounts.Account;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for Play services' side of GoogleSignInClient: the sign-in intent goes straight to Play
 * services' account picker (GoogleStandIns.answerSignIn answers it; the library's in-app trampoline,
 * SignInHubActivity, is not in the app's unmerged manifest), sign-out always
 * succeeds, silent sign-in succeeds for the account the options name (the app's stored
 * "google_account") and otherwise asks for an interactive sign-in (status 4, SIGN_IN_REQUIRED).
 */
@Implements(GoogleSignInClient.class)
public class ShadowGoogleSignInClient {
    @RealObject
    private GoogleSignInClient realClient;

    @Implementation
    protected Intent getSignInIntent() {
        return new Intent(GoogleStandIns.SIGN_IN_ACTION).setPackage("com.google.android.gms");
    }

    @Implementation
    protected Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<GoogleSignInAccount> silentSignIn() {
        Account account = ((GoogleSignInOptions) realClient.getApiOptions()).getAccount();
        if (account == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        return Tasks.forResult(GoogleStandIns.account(account.name));
    }
}
