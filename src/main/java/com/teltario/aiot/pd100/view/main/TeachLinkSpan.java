/*
 * A clickable text span that, when tapped, makes the given home fragment navigate to the teach
 * screen with autoClick 1.
 */
package com.teltario.aiot.pd100.view.main;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class TeachLinkSpan extends ClickableSpan {

    private final MainIndexFragment fragment;

    public TeachLinkSpan(MainIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        this.fragment.navigateSafety(MainIndexFragmentDirections.actionIndexFragmentToTeachFragment(1));
    }
}
