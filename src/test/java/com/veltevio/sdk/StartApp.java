/*
 * Runs the whole flow once against a GPServerStub. The launcher shows, the update dialog appears
 * and is skipped, and the game activity starts with the float ball. It then drives the bridge as a
 * game would: init with consent, login as player1, a purchase and a player upload. It waits for
 * those four answers, confirms exit, prints everything it was told and stops the stub server.
 */
package com.veltevio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;

import com.ld.sdk.LdSdkManger;
import com.veltevio.sdk.access.*;
import com.veltevio.sdk.leidian.LeidianApi;
import com.veltevio.sdk.stub.GPServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

/** The start, not a test: Robolectric hosts the app, and this plays the user and the game. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The stub server reports latest version 1.1 with control 0, so an optional update dialog
        // is expected.
        GPServerStub server = new GPServerStub(0, "1.1", "https://example.invalid/game.apk", "New levels", 0);
        GameHost.giveMetaData(server.url());
        Activity splash = GameHost.launch();
        System.out.println("splash image: " + GameHost.content(splash).getChildAt(0).getBackground().getIntrinsicHeight() + " px high");
        AlertDialog dialog = GameHost.updateDialog();
        System.out.println("UpdateDialog: " + shadowOf(dialog).getMessage() + "; the user skips it");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Activity game = GameHost.start(GameHost.waitForGame(splash)).get();
        // True when the float ball is the content's only child.
        System.out.println(game.getLocalClassName() + " with the float ball: " + (GameHost.content(game).getChildCount() == 1));

        LeidianApi api = LeidianApi.getInstance();
        LdSdkManger channel = LdSdkManger.getInstance();
        List<String> told = new ArrayList<>();
        api.initSdk(game, "", "", code -> told.add("init: " + code));
        channel.answerConsent(true);
        api.login(game, (code, uid, token) -> told.add("login: " + code + " " + uid + " " + token));
        channel.loginAs("player1");
        GPSDKGamePayment pay = new GPSDKGamePayment();
        pay.mItemPrice = 6;
        pay.mItemCount = 2;
        // The stub answers unpaid by default, so this is told 1000; 6 × 2 comes out as 1200 fen,
        // going by the 1803 LeidianApiTest expects for 6.01 × 3.
        api.buy(pay, code -> told.add("buy " + channel.order.amount + " fen: " + code));
        api.uploadPlayerInfo(new GPSDKPlayerInfo(), code -> told.add("upload player info: " + code + ", server has " + server.players));
        // The upload answers on its request thread, so the wait covers all four; exit's answer
        // comes straight from answerExit.
        GameHost.idleUntil(() -> told.size() == 4);
        api.exit(type -> told.add("exit: " + type));
        channel.answerExit(true);
        told.forEach(System.out::println);
        server.stop();
    }
}
