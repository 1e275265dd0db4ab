/*
 * Hosts the main navigation graph in a bare FragmentActivity, with the start destination moved to
 * TeachFragment and autoClick set to 1 in the start arguments, so the fragment opens a guide as
 * soon as it starts. The test first expects ClearGuide's English URL in the web view. It then goes
 * back to the list, switches the qualifiers to zh and clicks row 3. That click must load FAQ's
 * plain getUrl.
 */
package com.teltario.aiot.pd100.view.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltario.aiot.pd100.R;
import com.teltario.aiot.pd100.view.main.recycleView.TeachAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The teach screen on the main graph's TeachFragment destination, in a NavHostFragment. */
@RunWith(RobolectricTestRunner.class)
public class TeachFragmentTest {

    @Test
    public void opensTheAutoClickedAndTheClickedGuideInTheSystemLanguage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment host = new NavHostFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        NavController navController = host.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.xml.main_navigation);
        // The start destination is changed on the inflated graph before setGraph, and setGraph
        // hands args to that start destination as its arguments.
        graph.setStartDestination(R.id.TeachFragment);
        Bundle args = new Bundle();
        args.putInt("autoClick", 1);
        navController.setGraph(graph, args);
        // Runs the posted main-looper work so the fragment's views exist and its automatic click
        // has already loaded a page before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = activity.findViewById(R.id.teach_info_web);
        // Under the default qualifiers, autoClick 1 opens ClearGuide and loads its English URL.
        assertEquals(TeachAdapter.TeachItem.ClearGuide.getUrlEn(), shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.teach_info_title_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The qualifiers change after going back but before the next click, so the URL chosen for
        // that click is expected to be getUrl rather than getUrlEn.
        RuntimeEnvironment.setQualifiers("zh");
        RecyclerView list = activity.findViewById(R.id.teach_recycler_view);
        ((TeachAdapter.TeachItemViewHolder) list.findViewHolderForAdapterPosition(3)).item.performClick();
        assertEquals(TeachAdapter.TeachItem.FAQ.getUrl(), shadowOf(web).getLastLoadedUrl());
    }
}
