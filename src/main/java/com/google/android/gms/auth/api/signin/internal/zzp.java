package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.util.VisibleForTesting;

/**
 * Process-wide holder of the default sign-in account and options, cached from Storage; all access
 * is synchronized on the instance or class.
 */
public final class zzp {
    public static zzp d;
    @VisibleForTesting
    public Storage a;
    @VisibleForTesting
    public GoogleSignInAccount b;
    @VisibleForTesting
    public GoogleSignInOptions c;

    public zzp(Context context) {
        this.a = Storage.getInstance(context);
        // Both fields load from Storage once at construction and may be null when nothing was
        // saved.
        this.b = this.a.getSavedDefaultGoogleSignInAccount();
        this.c = this.a.getSavedDefaultGoogleSignInOptions();
    }

    /**
     * Lazily creates the single instance; the first caller's context is the one kept.
     */
    public static synchronized zzp a(Context context) {
        if (d == null) {
            d = new zzp(context);
        }
        return d;
    }

    public static synchronized zzp zzd(@NonNull Context context) {
        // Passes the application context so the singleton does not hold an Activity.
        return a(context.getApplicationContext());
    }

    public final synchronized void clear() {
        // Clears storage before the cached fields, so a later read returns null, matching storage.
        this.a.clear();
        this.b = null;
        this.c = null;
    }

    public final synchronized void zzc(GoogleSignInOptions googleSignInOptions, GoogleSignInAccount googleSignInAccount) {
        // Writes to storage before updating the cache, so both hold the same account and options
        // once this returns.
        this.a.saveDefaultGoogleSignInAccount(googleSignInAccount, googleSignInOptions);
        this.b = googleSignInAccount;
        this.c = googleSignInOptions;
    }

    public final synchronized GoogleSignInAccount zzh() {
        return this.b;
    }

    public final synchronized GoogleSignInOptions zzi() {
        return this.c;
    }
}
