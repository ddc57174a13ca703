package com.veltevio.sdk.leidian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ld.sdk.*;
import com.veltevio.sdk.*;
import com.veltevio.sdk.access.*;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.stub.GPServerStub;
import com.veltevio.sdk.util.ApplicationUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Field;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class LeidianApiTest {

    private final LdSdkManger channel = LdSdkManger.getInstance();
    private final List<String> told = new ArrayList<>();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        GameHost.giveMetaData(null);
        // Needed so ManifestUtils finds the meta-data and getCurrentActivity tracks game.
        ApplicationUtils.setApplication(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // A new bridge per test, which reads the meta-data anew.
        Field instance = LeidianApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The stub's single static instance can outlive a test, so its paid flag is reset here.
        channel.setPaidForTest(false);
    }

    private static LeidianApi api() {
        return LeidianApi.getInstance();
    }

    private LeidianApi initedApi() {
        api().initSdk(game, "", "", code -> told.add("init " + code));
        channel.answerConsent(true);
        return api();
    }

    private IGPUserObsv user(String name) {
        return (code, uid, token) -> told.add(name + " " + code + " " + uid + " " + token);
    }

    private LdPayInfo buy(GPSDKGamePayment pay) {
        api().buy(pay, code -> told.add("pay " + code));
        // Runs anything queued on the main looper so the pay answer is in told when the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return channel.order;
    }

    @Test
    public void initAsksConsentOnceAndHandsTheManifestIdsToTheChannel() {
        // A second initSdk with no second answerConsent is still told 0, so consent is asked once;
        // the ids come from meta-data, e.g. CHANNEL_ID 7 as "7".
        initedApi().initSdk(game, "", "", code -> told.add("init " + code));
        LdInfo info = channel.info;
        assertEquals("7 sun-3 42 secret [init 0, init 0]", String.join(" ", info.channel, info.sunChannel, info.gameId, info.appSecret, told.toString()));
    }

    @Test
    public void initAnsweredNonZeroGivesOne() {
        // Without app_secret the stub's init reports 1, and the game is told 1.
        GameHost.giveMetaData(null).remove("app_secret");
        initedApi();
        assertEquals("[init 1]", told.toString());
    }

    @Test
    public void loginFailsOrKeepsTheUserAndAChannelLogoutTellsTheGame() {
        initedApi().login(game, user("u"));
        channel.failLogin();
        String sign = channel.loginAs("u1");
        channel.logoutFromFloatView();
        // Failure and logout give null uid and token; on success the token is the sign loginAs
        // made.
        assertEquals(List.of("init 0", "u 1 null null", "u 0 u1 " + sign, "u 2 null null"), told);
    }

    @Test
    public void reLoginLogsOutThenOpensTheLogin() {
        LeidianApi api = initedApi();
        api.login(game, user("first"));
        channel.loginAs("u1");
        // An Application context, so the login must open on the resumed game activity, as the
        // assertSame checks.
        api.reLogin(RuntimeEnvironment.getApplication(), user("second"));
        String sign = channel.loginAs("u2");
        assertSame(game, channel.loginActivity);
        // Entries 0 and 1 are init and the first login; relogging tells the first observer 2
        // before the second one logs in.
        assertEquals(List.of("first 2 null null", "second 0 u2 " + sign), told.subList(2, 4));
    }

    @Test
    public void exitTellsOneOnlyWhenConfirmed() {
        // Answered false: a cancelled exit tells nothing.
        api().exit(type -> told.add("cancelled " + type));
        channel.answerExit(false);
        api().exit(type -> told.add("confirmed " + type));
        channel.answerExit(true);
        assertEquals("[confirmed 1]", told.toString());
    }

    @Test
    public void certInfoIsAnAdultAndTheWindowGivesTheDefault() {
        api().queryCertInfo((code, certified, age) -> told.add(code + " " + certified + " " + age));
        api().openCertWindow(code -> told.add("window " + code));
        // No init needed: the query answers certified at age 20 and the window uses the default 0.
        assertEquals("[0 true 20, window 0]", told.toString());
    }

    @Test
    public void floatViewShowsOnResumeAndHidesOnPause() {
        api().onResume(game);
        assertTrue(channel.floatViewShown);
        api().onPause(game);
        assertFalse(channel.floatViewShown);
    }

    @Test
    public void buyHandsTheOrderInFenAndTellsWhetherPaid() {
        GPSDKGamePayment pay = new GPSDKGamePayment();
        pay.mItemName = "";
        // An empty mItemName and the unset fields all reach the channel as "unknown".
        LdPayInfo o = buy(pay);
        assertEquals("unknown".repeat(6), o.productDesc + o.productName + o.roleId + o.roleName + o.serverId + o.serverName);
        channel.setPaidForTest(true);
        pay.mItemPrice = 6.01f;
        pay.mItemCount = 3;
        // 6.01 × 3 goes as 1803 fen; the first, unpaid buy was told 1000 and the paid one 0.
        assertEquals("1803 [pay 1000, pay 0]", buy(pay).amount + " " + told);
    }

    @Test
    public void uploadPlayerInfoSendsThePlayerAndReportsTheRole() throws Exception {
        GPServerStub server = new GPServerStub(0, "1.0", "", "", 0);
        GameHost.giveMetaData(server.url());
        Config.CP_APP_ID = "99";
        LeidianApi api = initedApi();
        api.login(game, user("u"));
        channel.loginAs("u1");
        GPSDKPlayerInfo player = new GPSDKPlayerInfo();
        player.mServerId = "s1";
        player.mBalance = 12.5f;
        api.uploadPlayerInfo(player, code -> told.add("upload " + code));
        // Waits for the server's 200 that the upload answer carries back.
        GameHost.idleUntil(() -> told.contains("upload 200"));
        // Null fields such as mPlayerId are left out; pid 5 matches gp_pid in the meta-data.
        assertEquals("appid=99&pid=5&uid=u1&server_id=s1&balance=12.5", server.players.get(0));
        LdGameInfo r = channel.role;
        // The same login and player also reach the channel as the role; empty text fields come
        // through as "1", the balance as "12.5".
        assertEquals("u1 s1 1 1 1 1 1 12.5 1", String.join(" ", r.uid, r.serverId, r.serverName, r.roleId, r.roleName, r.roleType, r.level, r.money, r.partyName));
    }
}
