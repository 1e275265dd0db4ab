/*
 * A LiveData that hands each value to observers at most once: setValue raises a shared pending
 * flag, and each wrapped observer must clear it with compareAndSet before forwarding. The first
 * observer to run takes the value; later observers, and re-subscriptions after a configuration
 * change, get nothing until the next set. postValue reaches the overridden setValue on the main
 * thread, so it raises the flag as well.
 */
package com.teltario.aiot.pd100.utils;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * One flag shared by every observer; it is public, so outside code can set or clear it.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    private void dispatchIfPending(Observer<? super T> observer, T value) {
        //Check if the "pending" was changed to false.
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // Several observers may register, but for each value only the first to run clears the flag
        // and is called.
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        //Observe the internal MutableLiveData
        super.observe(owner, value -> dispatchIfPending(observer, value));
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    @MainThread
    public void call() {
        // A null value still raises the pending flag, so the observer gets a null event.
        setValue(null);
    }
}
