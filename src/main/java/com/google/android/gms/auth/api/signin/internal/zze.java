/*
 * Runs as a background loader that asks each GoogleApiClient in its set to start a sign-in, then
 * blocks until every started sign-in reports back through onComplete or five seconds pass. The
 * semaphore counts completions: onStartLoading drains leftover permits before forcing a load, and
 * loadInBackground then waits for as many permits as sign-ins were started.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class zze extends AsyncTaskLoader implements SignInConnectionListener {
    public Semaphore zzbg = new Semaphore(0);
    public Set<GoogleApiClient> zzbh;

    public zze(Context context, Set<GoogleApiClient> set) {
        super(context);
        this.zzbh = set;
    }

    // Waits up to 5 seconds for every client that started a sign-in to report completion.
    public final Void zzf() {
        int i = 0;
        for (GoogleApiClient client : this.zzbh) {
            if (client.maybeSignIn(this)) {
                i++;
            }
        }
        try {
            // The boolean from tryAcquire is ignored, so the load ends the same way on timeout;
            // when i is zero the call succeeds at once.
            this.zzbg.tryAcquire(i, 5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    public final void onComplete() {
        this.zzbg.release();
    }

    @Override
    public final void onStartLoading() {
        this.zzbg.drainPermits();
        forceLoad();
    }

    @Override
    public final Object loadInBackground() {
        return zzf();
    }
}
