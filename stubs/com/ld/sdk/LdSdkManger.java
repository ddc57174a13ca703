/*
 * Stand-in for the Leidian channel SDK: it keeps what it is handed, and its caller plays the user.
 * Pay answers unpaid unless a test sets it paid.
 */
package com.ld.sdk;

import android.app.Activity;

import com.ld.sdk.account.api.*;

public class LdSdkManger {

    private static final LdSdkManger instance = new LdSdkManger();

    public LdInfo info;
    public LdPayInfo order;
    public LdGameInfo role;
    public boolean floatViewShown;
    public Activity loginActivity;
    private boolean paid;
    private UserEmpowerCallback empowerCallback;
    private LoginCallBack loginCallBack;
    private ExitCallBack exitCallBack;

    public static LdSdkManger getInstance() {
        return instance;
    }

    public void checkUserEmpower(Activity activity, String privacyUrl, UserEmpowerCallback callback) {
        empowerCallback = callback;
    }

    public void init(Activity activity, LdInfo ldInfo, InitCallBack callback) {
        info = ldInfo;
        boolean ok = ldInfo.gameId != null && ldInfo.channel != null && ldInfo.appSecret != null;
        callback.callback(ok ? 0 : 1, ok ? "ok" : "missing id");
    }

    public void showLoginView(Activity activity, LoginCallBack callback) {
        loginActivity = activity;
        loginCallBack = callback;
    }

    public void showExitView(Activity activity, ExitCallBack callback) {
        exitCallBack = callback;
    }

    public void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public void hideFlowView(Activity activity) {
        floatViewShown = false;
    }

    public void showChargeView(Activity activity, LdPayInfo payInfo, PayCallback callback) {
        order = payInfo;
        callback.callback(paid ? 0 : 1, null, null, null, paid ? "paid" : "unpaid");
    }

    public void enterGame(Activity activity, LdGameInfo gameInfo, EntryCallback callback) {
        role = gameInfo;
        callback.callback(0, "ok");
    }

    public void answerConsent(boolean agree) {
        empowerCallback.callback(agree);
    }

    public String loginAs(String uid) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = Integer.toHexString((uid + timestamp + info.appSecret).hashCode());
        loginCallBack.callback(0, uid, timestamp, sign, "ok");
        return sign;
    }

    public void failLogin() {
        loginCallBack.callback(1, null, null, null, "login failed");
    }

    public void logoutFromFloatView() {
        loginCallBack.callback(2, null, null, null, "logout");
    }

    public void answerExit(boolean confirm) {
        exitCallBack.onFinish(confirm ? 0 : 1, confirm ? "exit" : "cancel");
    }

    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }
}
