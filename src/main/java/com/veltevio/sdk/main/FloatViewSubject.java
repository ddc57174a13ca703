/*
 * A single shared View moves between activities. init builds it on the application context and
 * registers this instance for lifecycle callbacks. Each resume of an activity other than
 * SplashActivity attaches it to that activity's content at 120 × 120 px, and each pause detaches
 * it. The detach is needed because a View can have only one parent.
 */
package com.veltevio.sdk.main;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.veltevio.sdk.bridge.ActivityLifeCycleHelper;
import com.veltevio.sdk.view.SplashActivity;

/** The float ball, made once per application, over the game's activities while in front. */
public class FloatViewSubject extends ActivityLifeCycleHelper {

    private static final FloatViewSubject instance = new FloatViewSubject();

    private View mBall;

    public static FloatViewSubject getInstance() {
        return instance;
    }

    public void init(Application application) {
        // A repeat call with the same application returns here, so callbacks aren't registered
        // twice.
        if (mBall != null && mBall.getContext() == application) {
            return;
        }
        mBall = new View(application);
        mBall.setBackgroundColor(0xFFFF8F00);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // No super call, so this instance never updates getCurrentActivity.
        if (!(activity instanceof SplashActivity)) {
            activity.addContentView(mBall, new ViewGroup.LayoutParams(120, 120));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Null when the paused activity never got the ball, as with SplashActivity.
        if (mBall.getParent() != null) {
            ((ViewGroup) mBall.getParent()).removeView(mBall);
        }
    }
}
