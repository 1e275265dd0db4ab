/*
 * Keeps one lazily created, process-wide cache of the default signed-in account and its sign-in
 * options. They are loaded from Storage when the instance is built and written through to Storage
 * on every change. The instance methods are synchronized on the object, so a reader never sees an
 * account and options from different saves.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.util.VisibleForTesting;

public final class zzp {
    public static zzp zzbn;
    @VisibleForTesting
    public Storage zzbo;
    @VisibleForTesting
    public GoogleSignInAccount zzbp;
    @VisibleForTesting
    public GoogleSignInOptions zzbq;

    public zzp(Context context) {
        this.zzbo = Storage.getInstance(context);
        this.zzbp = this.zzbo.getSavedDefaultGoogleSignInAccount();
        this.zzbq = this.zzbo.getSavedDefaultGoogleSignInOptions();
    }

    public static synchronized zzp zze(Context context) {
        // Later calls ignore their Context, since the instance built on the first call is
        // returned.
        if (zzbn == null) {
            zzbn = new zzp(context);
        }
        return zzbn;
    }

    public static synchronized zzp zzd(@NonNull Context context) {
        // Passes the application context, so the first caller's Activity is not what gets handed
        // to the constructor.
        return zze(context.getApplicationContext());
    }

    public final synchronized void clear() {
        this.zzbo.clear();
        this.zzbp = null;
        this.zzbq = null;
    }

    public final synchronized void zzc(GoogleSignInOptions googleSignInOptions, GoogleSignInAccount googleSignInAccount) {
        // Storage is written before the fields, so if the save throws, the cache keeps its old
        // values.
        this.zzbo.saveDefaultGoogleSignInAccount(googleSignInAccount, googleSignInOptions);
        this.zzbp = googleSignInAccount;
        this.zzbq = googleSignInOptions;
    }

    public final synchronized GoogleSignInAccount zzh() {
        return this.zzbp;
    }

    public final synchronized GoogleSignInOptions zzi() {
        return this.zzbq;
    }
}
