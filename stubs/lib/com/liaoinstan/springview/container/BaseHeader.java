// Small replacement for the SpringView library (com.liaoinstan.springview), written from this app's calls.
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeader {

    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    public void onPreDrag(View rootView) {
    }

    public void onDropAnim(View rootView, int dy) {
    }

    public void onLimitDes(View rootView, boolean upORdown) {
    }

    public void onStartAnim() {
    }

    public void onFinishAnim() {
    }

    public void onFinishDrag(View rootView) {
    }

    public void onResetAnim() {
    }
}
