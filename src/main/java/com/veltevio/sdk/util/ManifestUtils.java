/*
 * Reads the app's manifest meta-data Bundle. It returns null before
 * ApplicationUtils.setApplication, when the package isn't found, or when the manifest declares no
 * meta-data.
 */
package com.veltevio.sdk.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtils {

    public static Bundle getManifestMetaData() {
        Application app = ApplicationUtils.getApplication();
        if (app == null) {
            return null;
        }
        try {
            return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
