/*
 * Test helpers that install manifest meta-data into Robolectric's package manager, launch
 * activities by intent, and wait for work done on other threads. giveMetaData must run before
 * launch, since ManifestUtils reads this bundle. idleUntil is the one wait, and updateDialog and
 * waitForGame build on it because server requests finish on their own threads.
 */
package com.veltevio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.ViewGroup;

import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Plays the host's part; a plain Activity stands for the game's. */
public class GameHost {

    public static Bundle giveMetaData(String serverUrl) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putInt("CHANNEL_ID", 7);
        data.putString("SUN_CHANNEL_ID", "sun-3");
        data.putInt("GAME_ID", 42);
        data.putString("app_secret", "secret");
        data.putInt("gp_pid", 5);
        data.putInt("gp_cp_appid", 99);
        data.putString("gp_cp_appkey", "key");
        data.putString("gp_server_url", serverUrl);
        data.putString("gp_game_activity", "android.app.Activity");
        // Set on the package's own ApplicationInfo, where a GET_META_DATA lookup finds it;
        // returned so a test can edit it, as initAnsweredNonZeroGivesOne drops app_secret.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = data;
        return data;
    }

    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts whatever activity the manifest marks as launcher for this package.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    public static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // setup() drives create, start and resume and makes it visible; asSubclass throws if the
        // named class isn't an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    public static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    public static AlertDialog updateDialog() throws Exception {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static Intent waitForGame(Activity splash) throws Exception {
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // peek only checks; get then consumes that intent so it is returned once.
        return shadowOf(splash).getNextStartedActivity();
    }

    public static void idleUntil(BooleanSupplier done) throws Exception {
        // A 20000 ms deadline; with 20 ms sleeps that is about a thousand rounds.
        long end = System.currentTimeMillis() + 20000;
        // The body runs before done is checked, so the looper is idled at least once even if done
        // already holds.
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping gives worker threads such as HTTP requests time; idle then runs what the
            // main looper has queued.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean());
    }
}
