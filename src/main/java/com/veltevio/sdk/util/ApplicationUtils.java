/*
 * Keeps the Application for the rest of the SDK, notably ManifestUtils, and registers an
 * ActivityLifeCycleHelper with it. Registration happens only when the application changes, so
 * repeating setApplication with the same one adds no duplicate callbacks. getAppVersionName gives
 * the package's versionName, or null if the package isn't found.
 */
package com.veltevio.sdk.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.veltevio.sdk.bridge.ActivityLifeCycleHelper;

public class ApplicationUtils {

    private static Application sApplication;

    public static void setApplication(Application application) {
        if (sApplication != application) {
            sApplication = application;
            application.registerActivityLifecycleCallbacks(new ActivityLifeCycleHelper());
        }
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
