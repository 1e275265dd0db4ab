// Small replacement for the AndroidAutoSize library (me.jessyan.autosize), written from this app's calls.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CancelAdapt;

public final class AutoSize {
    private static int designWidthInDp;

    private AutoSize() {
    }

    public static void checkAndInit(Application application) {
        if (designWidthInDp > 0) return;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            designWidthInDp = info.metaData == null ? 0 : info.metaData.getInt("design_width_in_dp");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (designWidthInDp <= 0) {
            throw new IllegalStateException("design_width_in_dp is missing from the manifest meta-data");
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                adapt(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Density comes only from the screen width over design_width_in_dp (for example 1080 px over
     * 360 dp gives 3.0), whereas the library can also scale by design_height_in_dp and lets
     * CustomAdapt activities choose their own basis; this stub reads neither.
     */
    private static void adapt(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = system.density;
        float scaledDensity = system.scaledDensity;
        if (!(activity instanceof CancelAdapt)) {
            AutoSizeConfig config = AutoSizeConfig.getInstance();
            density = (float) system.widthPixels / designWidthInDp;
            scaledDensity = density * (config.excludeFontScale ? config.privateFontScale
                    : Resources.getSystem().getConfiguration().fontScale);
        }
        set(activity.getResources().getDisplayMetrics(), density, scaledDensity);
        set(activity.getApplication().getResources().getDisplayMetrics(), density, scaledDensity);
    }

    private static void set(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = scaledDensity;
    }
}
