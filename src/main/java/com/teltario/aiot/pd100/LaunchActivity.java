/*
 * Entry screen that keeps the system splash up and forwards at once to one of two screens. It
 * reads the stored "tutorial_done" flag, which defaults to false, starts MainActivity when it is
 * set and TutorialActivity otherwise, then finishes itself so it does not stay in the back stack.
 */
package com.teltario.aiot.pd100;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.splashscreen.SplashScreen;

import com.teltario.aiot.pd100.repository.SPRepository;
import com.teltario.aiot.pd100.view.MainActivity;
import com.teltario.aiot.pd100.view.TutorialActivity;

import me.jessyan.autosize.internal.CancelAdapt;

@SuppressLint({"CustomSplashScreen"})
public class LaunchActivity extends Activity implements CancelAdapt {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The compat splash has to be installed before super.onCreate, or the theme change it
        // performs is not applied.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        splashScreen.setKeepOnScreenCondition(
                () ->
                        shouldKeepSplashScreen());

        final SPRepository spRepository = SPRepository.getInstance(getApplication());
        if (spRepository.getPrefBoolean("tutorial_done", false)) {
            android.util.Log.d("LaunchActivity", "onCreate: go main");
            startActivity(new Intent(getApplicationContext(), MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            android.util.Log.d("LaunchActivity", "onCreate: go tutorial");
            startActivity(new Intent(getApplicationContext(), TutorialActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        finish();
    }

    // Always returns true, so the splash stays up until this activity finishes right after
    // routing.
    public static boolean shouldKeepSplashScreen() {
        return true;
    }
}
