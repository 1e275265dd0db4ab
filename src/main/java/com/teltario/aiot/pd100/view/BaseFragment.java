/*
 * A base Fragment for screens that resolves a NavController once the view exists, holds Rx
 * subscriptions that are cleared on every pause, and wraps navigation calls. The navigation
 * helpers depend on onViewCreated having run, since navController is null before then.
 */
package com.teltario.aiot.pd100.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: log TAG, the NavController, subscriptions cleared on pause, and the
 * back key the activities forward.
 */
public abstract class BaseFragment extends Fragment {
    public final String TAG = getClass().getSimpleName();
    public NavController navController;
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set only here, so navigateSafety or popBackStack called before the view is created would
        // dereference null.
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (compositeDisposable != null) {
            // clear() disposes current subscriptions but leaves the container reusable, so
            // subscriptions added after resuming go into the same instance.
            compositeDisposable.clear();
        }
    }

    public void addDisposable(@NonNull Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // created first.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void navigateSafety(@NonNull NavDirections directions) {
        NavDestination current = navController.getCurrentDestination();
        // Navigates only if the current destination defines this action; for example, a second tap
        // after the first has already left the screen is ignored instead of making navigate throw.
        if (current != null && current.getAction(directions.getActionId()) != null) {
            navController.navigate(directions);
        }
    }

    public void popBackStack() {
        navController.popBackStack();
    }

    public void popBackStack(int destinationId, boolean inclusive) {
        navController.popBackStack(destinationId, inclusive);
    }

    /**
     * By default back pops one entry; subclasses override this to handle back themselves.
     */
    public void onBackPressed() {
        popBackStack();
    }
}
