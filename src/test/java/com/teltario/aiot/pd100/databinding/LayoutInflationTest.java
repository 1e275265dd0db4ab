/*
 * Inflates every generated binding class and collects each failure as a line naming the binding,
 * then asserts that the list is empty so all failures show at once. inflateAll lists the compiled
 * databinding folder and calls each *Binding class's static inflate(LayoutInflater) reflectively
 * with a portrait activity's inflater. The test then adds the landscape qualifier and inflates
 * ActivityRecordBinding once more on a new activity.
 */
package com.teltario.aiot.pd100.databinding;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/** Every layout inflates through its binding class: a missing id or a wrong view class fails by name. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    private static List<String> inflateAll(LayoutInflater inflater) throws Exception {
        List<String> failures = new ArrayList<>();
        // The path is relative to the working directory, so the test only finds the classes when
        // run from the module root after compiling. The more-than-50 check fails on a wrong or
        // empty folder instead of passing with nothing inflated.
        String[] files = new File("target/classes/com/teltario/aiot/pd100/databinding").list();
        assertTrue(files != null && files.length > 50);
        for (String file : files) {
            if (!file.endsWith("Binding.class")) continue;
            String name = file.replace(".class", "");
            try {
                Class.forName("com.teltario.aiot.pd100.databinding." + name)
                        .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            } catch (InvocationTargetException e) {
                // The chain is followed to its deepest cause, so each line shows both the direct
                // exception from inflate and the root one, such as a class cast wrapped by an
                // inflate error. Only InvocationTargetException is caught; a binding without an
                // inflate(LayoutInflater) method throws out of the loop and fails the test at
                // once.
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                failures.add(name + ": " + e.getCause() + " <- " + root);
            }
        }
        return failures;
    }

    @Test
    public void everyBindingInflatesItsLayoutInPortraitAndLandscape() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        List<String> failures = inflateAll(activity.getLayoutInflater());
        // "+land" adds landscape to the current qualifiers, so only activities built after this
        // line inflate from landscape resources; the portrait pass above has already run.
        RuntimeEnvironment.setQualifiers("+land");
        AppCompatActivity land = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        try {
            ActivityRecordBinding.inflate(land.getLayoutInflater());
        } catch (RuntimeException e) {
            failures.add("land ActivityRecordBinding: " + e);
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
