/*
 * Checks the launcher activity end to end against a stub or canned update server. The splash image
 * follows orientation, and Config gets the app id and key from meta-data. An update reply raises
 * UpdateDialog. Every other outcome, including a non-200 result, bad JSON and no server at all,
 * still opens the gp_game_activity class and finishes the splash.
 */
package com.veltevio.sdk.splash;

import static com.veltevio.sdk.GameHost.content;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.veltevio.sdk.*;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.stub.GPServerStub;
import com.veltevio.sdk.view.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ThirdSDKSplashActivityTest {

    private static Activity launchAgainst(String latestVersion, int control) throws Exception {
        // latestVersion and control go to the stub server; the download URL and text are the same
        // every time.
        GameHost.giveMetaData(new GPServerStub(0, latestVersion, "https://example.invalid/game.apk", "New levels", control).url());
        return GameHost.launch();
    }

    private static Drawable image(Activity splash) {
        // The first child of the content view carries the splash image as its background.
        return content(splash).getChildAt(0).getBackground();
    }

    private static void assertOpensGame(Activity splash) throws Exception {
        assertEquals("android.app.Activity", GameHost.waitForGame(splash).getComponent().getClassName());
        // isFinishing shows finish() was called on the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsTheImageThenTheGameWithTheFloatBall() throws Exception {
        long start = System.currentTimeMillis();
        Activity splash = launchAgainst("1.0", 0);
        // Portrait by default, so the image is taller than wide.
        assertTrue(image(splash).getIntrinsicHeight() > image(splash).getIntrinsicWidth());
        // gp_cp_appid 99 and gp_cp_appkey in the meta-data end up in Config as text.
        assertEquals("99 key", Config.CP_APP_ID + " " + Config.CP_APP_KEY);
        ActivityController<? extends Activity> game = GameHost.start(GameHost.waitForGame(splash));
        // The splash is expected to stay at least 3000 ms before the game starts.
        assertTrue(System.currentTimeMillis() - start >= 3000 && splash.isFinishing());
        // One child each: the splash image, and in the game the float ball.
        assertEquals("1 1", content(splash).getChildCount() + " " + content(game.get()).getChildCount());
        game.pause();
        // Pausing the game detaches the float ball, leaving the content empty.
        assertEquals(0, content(game.get()).getChildCount());
    }

    @Test
    public void updateShowsTheDialogAndOnlyAnOptionalOneCanBeSkipped() throws Exception {
        // 1.0.1, unlike 1.0 in the test above, leads to the update dialog.
        Activity splash = launchAgainst("1.0.1", 0);
        AlertDialog dialog = GameHost.updateDialog();
        assertEquals("New levels", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Update opens the URL in a view intent; the dialog stays, so Skip can still be clicked
        // next.
        assertEquals("https://example.invalid/game.apk", shadowOf(splash).getNextStartedActivity().getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertOpensGame(splash);
        splash = launchAgainst("2.0", UpdateDialog.CONTROL_FORCED);
        dialog = GameHost.updateDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Update again starts the view intent and leaves the dialog showing.
        assertTrue(dialog.isShowing() && shadowOf(splash).getNextStartedActivity() != null);
        // AlertDialog hides a button that was never set, as Skip isn't when forced.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void anotherResultBadJsonAndNoServerLetTheSplashFinish() throws Exception {
        // org.json accepts single-quoted JSON; the first body has a result other than 200, the
        // second result 200 with an update_res holding nothing usable.
        for (String body : new String[]{"{'function_res':{'result':500}}", "{'function_res':{'result':200,'update_res':'{}'}}"}) {
            // Port 0 lets the system pick a free port, read back through getAddress.
            HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            canned.createContext("/", exchange -> {
                // The body is ASCII, so its char count equals its byte length.
                exchange.sendResponseHeaders(200, body.length());
                exchange.getResponseBody().write(body.getBytes());
                exchange.close();
            });
            canned.start();
            GameHost.giveMetaData("http://127.0.0.1:" + canned.getAddress().getPort());
            assertOpensGame(GameHost.launch());
            canned.stop(0);
        }
        // The meta-data still points at the stopped server, so this launch gets no answer; the
        // landscape qualifier should give the wider image.
        RuntimeEnvironment.setQualifiers("land");
        Activity splash = GameHost.launch();
        assertTrue(image(splash).getIntrinsicWidth() > image(splash).getIntrinsicHeight());
        assertOpensGame(splash);
    }
}
