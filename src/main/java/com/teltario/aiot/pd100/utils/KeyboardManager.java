/*
 * Detects the soft keyboard by watching global layouts of the activity's content view and
 * comparing the visible window frame with the root view height. registerKeyboardListener must run
 * before any visibility check, since it sets the content view. After that, each layout pass
 * reports only changes in the shown state to the listener.
 */
package com.teltario.aiot.pd100.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {
    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible, int keypadHeight);
    }

    public final Activity activity;
    public View contentView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public boolean keyboardShown;
    public int keypadHeight;

    public KeyboardManager(Activity activity) {
        this.activity = activity;
    }

    private void checkKeyboardVisibility(KeyboardVisibilityListener listener) {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        Log.d("KeyboardManager", "keypadHeight = " + keypadHeight);

        // For example, a root height of 2000 with a visible bottom of 1200 gives 800, which is
        // above the 300 cut-off, so the keyboard counts as shown.
        if (keypadHeight > screenHeight * 0.15) {
            // 0.15 ratio is perhaps enough to determine keypad height.
            if (!keyboardShown) {
                keyboardShown = true;
                this.keypadHeight = keypadHeight;
                listener.onKeyboardVisibilityChanged(true, keypadHeight);
            }
        } else {
            if (keyboardShown) {
                keyboardShown = false;
                // On hiding, the height stored when the keyboard was shown is passed negated, e.g.
                // -800, rather than the current measurement.
                listener.onKeyboardVisibilityChanged(false, -this.keypadHeight);
            }
        }
    }

    public void hideKeyboardFrom(Context context, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerKeyboardListener(KeyboardVisibilityListener keyboardVisibilityListener) {
        contentView = activity.findViewById(android.R.id.content);

        // Removes a listener left from an earlier registration, so repeated calls do not stack
        // listeners on the same view.
        unregisterKeyboardListener();
        layoutListener = () -> checkKeyboardVisibility(keyboardVisibilityListener);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregisterKeyboardListener() {
        if (layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
