/*
 * Launches the app from its launcher intent through a Host, with sign-in requests answered by
 * GoogleStandIns, then renders each screen the host recorded, plus the latest dialog if it is
 * still showing, to numbered PNG files under target/screens. For each image it prints the visible
 * texts. start() runs everything between GoogleStandIns.start and GoogleStandIns.stop and closes
 * the host before stopping them. show lays a view tree out at a fixed 480 by 800 size and draws it
 * into a bitmap of the same size. It then hands the root to collectTexts, which walks the visible
 * views depth-first.
 */
package com.teltario.aiot.pd100;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltario.aiot.pd100.host.Host;
import com.teltario.aiot.pd100.host.google.GoogleStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as a phone would, from the manifest's launcher activity, through the
 * host with the PD100 stand-in and the Google stand-ins (GoogleStandIns) on, following each activity it opens. Each screen left shown is
 * saved as target/screens/NN-Name.png and its visible texts are printed. Not part of `mvn test`
 * (the name matches no test pattern); run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GoogleStandIns.start();
        Host host = new Host();
        // Registers GoogleStandIns.answerSignIn for SIGN_IN_ACTION before launching, so a sign-in
        // the app starts during the run gets an answer.
        host.answer(GoogleStandIns.SIGN_IN_ACTION, GoogleStandIns::answerSignIn);
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so the run starts at whichever activity the
        // manifest marks as launcher, not at a class named here.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        host.launch(launcher);
        File dir = new File("target/screens");
        dir.mkdirs();
        int n = 0;
        for (Host.Screen screen : host.screens) {
            Activity activity = screen.controller.get();
            // n is pre-incremented, so names start at 01 and follow host.screens order; for
            // example, a first screen of class LaunchActivity is saved as 01-LaunchActivity.png.
            String name = String.format("%02d-%s", ++n, activity.getClass().getSimpleName());
            show(activity.getWindow().getDecorView(), new File(dir, name + ".png"), name);
        }
        // Only the latest dialog is captured, and only while it shows; it takes the number after
        // the screens, for example 03-dialog after two screens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            String name = String.format("%02d-dialog", ++n);
            show(dialog.getWindow().getDecorView(), new File(dir, name + ".png"), name);
        }
        host.close();
        GoogleStandIns.stop();
    }

    private static void show(View root, File png, String name) throws Exception {
        // EXACTLY specs force the root to 480 by 800 whatever its own layout params say, matching
        // the bitmap below, and layout then places it at the origin.
        root.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + png + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree, so returning here also skips
        // the texts of all its descendants.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Because of instanceof, subclasses of TextView such as buttons are collected too; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
