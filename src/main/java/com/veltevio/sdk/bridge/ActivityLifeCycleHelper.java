/*
 * Records the most recently resumed activity in one static field shared by every instance, and
 * IBridgeApi.getActivity reads it back. The other callbacks do nothing. Only an instance
 * registered with an Application updates the field, and ApplicationUtils.setApplication does that
 * registration.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tracks the activity in front. */
public class ActivityLifeCycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Null before the first resume; pause and destroy leave it set.
     */
    private static Activity sCurrentActivity;

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sCurrentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
}
