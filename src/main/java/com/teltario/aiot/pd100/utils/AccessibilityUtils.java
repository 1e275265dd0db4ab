/*
 * Gives views a custom accessibility identity and sends spoken announcements. Each setXDelegate
 * call installs one of five shared, stateless AccessibilityDelegateCompat instances on a view.
 * When an accessibility service builds that view's node, the delegate first lets the default
 * initialization run. It then overrides the class name and, for all but the button delegate, adds
 * a localized role description. sendAnnouncement is independent of the delegates and talks only to
 * the system AccessibilityManager.
 */
package com.teltario.aiot.pd100.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.teltario.aiot.pd100.R;

public class AccessibilityUtils {

    /**
     * Sends an announcement to the accessibility service.
     *
     * @param context The application's context.
     * @param text    The text to announce.
     */
    public static void sendAnnouncement(Context context, String text) {
        final AccessibilityManager accessibilityManager =
                (AccessibilityManager)
                        context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Returns early when the service is unavailable or accessibility is off, because
        // sendAccessibilityEvent throws IllegalStateException while accessibility is disabled;
        // nothing is announced in that case.
        if (accessibilityManager == null || !accessibilityManager.isEnabled()) {
            return;
        }

        final AccessibilityEvent event =
                AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);

        // The whole message goes into the event's text list as a single entry.
        event.getText().add(text);

        accessibilityManager.sendAccessibilityEvent(event);
    }

    /**
     * Replaces any delegate already set on the view. The same static delegate object is shared by
     * every view it is set on, which works because the delegates keep no per-view state.
     */
    public static void setButtonDelegate(View view) {
        ViewCompat.setAccessibilityDelegate(view, buttonDelegate);
    }

    public static void setTitleDelegate(View view) {
        ViewCompat.setAccessibilityDelegate(view, titleDelegate);
    }

    public static void setTextDelegate(View view) {
        ViewCompat.setAccessibilityDelegate(view, textDelegate);
    }

    public static void setImageDelegate(View view) {
        ViewCompat.setAccessibilityDelegate(view, imageDelegate);
    }

    public static void setChartDelegate(View view) {
        ViewCompat.setAccessibilityDelegate(view, chartDelegate);
    }

    public static final AccessibilityDelegateCompat buttonDelegate =
            new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(
                        View host, AccessibilityNodeInfoCompat info) {
                    // Default initialization runs first, so the node keeps its text, content
                    // description and actions; only the fields set afterwards are overridden.
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setCheckable(false);
                    // Reporting the Button class makes services present any view, even a plain
                    // layout or image, as a button, and the node is marked non-checkable.
                    info.setClassName(Button.class.getName());
                }
            };

    public static final AccessibilityDelegateCompat titleDelegate =
            new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(
                        View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // The role string is looked up from the host's context at each node
                    // initialization, so it follows the current locale; clearing the class name
                    // keeps services from announcing the widget type alongside this role.
                    info.setRoleDescription(host.getContext().getString(R.string.content_description_type_title));
                    info.setClassName(null);
                }
            };

    public static final AccessibilityDelegateCompat textDelegate =
            new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(
                        View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setRoleDescription(host.getContext().getString(R.string.content_description_type_text));
                    info.setClassName(null);
                }
            };

    public static final AccessibilityDelegateCompat imageDelegate =
            new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(
                        View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setRoleDescription(host.getContext().getString(R.string.content_description_type_image));
                    info.setClassName(null);
                }
            };

    public static final AccessibilityDelegateCompat chartDelegate =
            new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(
                        View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setRoleDescription(host.getContext().getString(R.string.content_description_type_chart));
                    info.setClassName(null);
                }
            };
}
