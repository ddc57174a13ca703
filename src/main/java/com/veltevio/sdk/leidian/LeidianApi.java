/*
 * Connects the bridge's SDK interface (IBridgeApi) to LdSdkManger. A single lazily created
 * instance reads channel id, sub-channel id, game id and app secret from manifest meta-data, and
 * initSdk passes them to LdSdkManger.init after a one-time user consent check. A successful login
 * stores the returned uid in mUid, which uploadPlayerInfo needs before it reports a role, and
 * logout codes clear it again. Payment and role reporting are posted to sHandler and replace empty
 * fields with placeholders, while resume and pause show and hide the floating view. Callback codes
 * are turned into the notify helpers inherited from IBridgeApi.
 */
package com.veltevio.sdk.leidian;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.veltevio.sdk.bridge.ActivityLifeCycleHelper;
import com.veltevio.sdk.bridge.IBridgeApi;
import com.veltevio.sdk.util.LogTool;
import com.veltevio.sdk.util.ManifestUtils;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;

public class LeidianApi extends IBridgeApi {

    public static final String TAG = "LeiDianApi";

    private static final String META_GAME_CHANNEL_ID = "CHANNEL_ID";
    private static final String META_SUN_CHANNEL_ID = "SUN_CHANNEL_ID";
    private static final String META_GAME_ID = "GAME_ID";
    private static final String META_APP_SECRET = "app_secret";
    private String mGameChannelId;//渠道id
    private String mSunChannelId;//阳光id
    private String mGameId;//游戏id
    private String mAppSecret;//用户秘钥
    /**
     * Set on a successful login and cleared on login failure or logout; uploadPlayerInfo reports
     * nothing while it is null or empty.
     */
    private String mUid;
    /**
     * Becomes true once the consent callback has fired, so later initSdk calls go straight to
     * channelInit.
     */
    private boolean hasOpen;

    private static LeidianApi instance;

    /**
     * Creates the one instance on first call under a class lock, so the manifest meta-data is read
     * only once.
     */
    public static LeidianApi getInstance() {
        if (instance == null) {
            synchronized (LeidianApi.class) {
                if (instance == null) {
                    instance = new LeidianApi();
                }
            }
        }
        return instance;
    }

    private LeidianApi() {
        Bundle data = ManifestUtils.getManifestMetaData();
        if (data != null) {
            gp_pid = data.getInt("gp_pid");
            mAppSecret = data.getString(META_APP_SECRET);
            // Bundle.getInt returns the -1 default when the key is missing or holds a non-int
            // value, so a string value is read with getString instead; e.g. a numeric meta-data
            // value 123 becomes "123", and a value stored as a string is kept as it is.
            int gameChannel = data.getInt(META_GAME_CHANNEL_ID, -1);
            if (gameChannel == -1) {
                mGameChannelId = data.getString(META_GAME_CHANNEL_ID);
            } else {
                mGameChannelId = String.valueOf(gameChannel);
            }
            int sunChannelId = data.getInt(META_SUN_CHANNEL_ID, -1);
            if (sunChannelId == -1) {
                mSunChannelId = data.getString(META_SUN_CHANNEL_ID);
            } else {
                mSunChannelId = String.valueOf(sunChannelId);
            }
            int gameId = data.getInt(META_GAME_ID, -1);
            if (gameId == -1) {
                mGameId = data.getString(META_GAME_ID);
            } else {
                mGameId = String.valueOf(gameId);
            }
            LogTool.i(TAG, "mGameChannelId : " + mGameChannelId);
            LogTool.i(TAG, "mSunChannelId : " + mSunChannelId);
            LogTool.i(TAG, "mGameId : " + mGameId);
            // The secret is masked in the log and shows only whether it is present.
            LogTool.i(TAG, "mAppSecret : " + (TextUtils.isEmpty(mAppSecret) ? "" : "***"));
        }
    }

    @Override
    public void initSdk(final Context context, String name, String key, final IGPSDKInitObsv obsv) {


        // On the first call the consent dialog runs before any init; initialisation continues only
        // inside its callback.
        if (!hasOpen) {
            LdSdkManger.getInstance().checkUserEmpower(getInitActivity(context), null, new UserEmpowerCallback() {
                @Override
                public void callback(boolean b) {
                    // The flag is set before the answer is checked, and a refusal ends the whole
                    // process through System.exit.
                    hasOpen=true;
                    if(b){
                        channelInit(context,obsv);
                    }else {
                        System.exit(-1);

                    }
                }
            });
        } else {
            channelInit(context,obsv);
        }


    }
    private void channelInit(Context context, final IGPSDKInitObsv obsv){
        LdInfo ldInfo = new LdInfo();
        ldInfo.gameId = mGameId;
        ldInfo.channel = mGameChannelId;
        ldInfo.sunChannel = mSunChannelId;
        ldInfo.appSecret = mAppSecret;
        // Uses the passed context when it is an Activity and otherwise falls back to the activity
        // tracked by ActivityLifeCycleHelper.
        Activity currentActivity = ActivityLifeCycleHelper.getCurrentActivity();

        if(context instanceof Activity){
            currentActivity = (Activity) context;
        }
        LdSdkManger.getInstance().init(currentActivity, ldInfo, new InitCallBack() {
            @Override
            public void callback(int code, String desc) {
                Log.i(TAG, "code : " + code + ", desc : " + desc);
                // SDK code 0 maps to init result 0, and any other code maps to 1.
                if (code == 0) {
                    notifyGuopanInitObsv(obsv, 0);
                } else {
                    notifyGuopanInitObsv(obsv, 1);
                }
            }

        });
    }

    @Override
    public void login(Activity activity, final IGPUserObsv obsv) {
        LdSdkManger.getInstance().showLoginView(activity, new LoginCallBack() {
            @Override
            public void callback(int code, String uid, String timestamp, String sign, String desc) {
                LogTool.i(TAG, "demo:登录返回--code:" + code + " uid: " + uid + " timestamp " + timestamp + " sign " + sign + " desc " + desc);
//                 登录成功
                if (code == 0) {
                    mUid = uid;
                    // The uid is passed both as the user id and as the second argument, together
                    // with the login sign.
                    put3rdUserInfoInMap_simulateLogin(uid, uid, sign, obsv);
                }
                //登录失败
                else if (code == 1) {
                    mUid = null;
                    notifyGuopanUserObsv(obsv, 1);
                }
                // 用户注销登录
                else if (code == 2) {
                    mUid = null;
                    notifySDKLogoutSuccess();
                }
                else if (code == 3) {
                    mUid = null;
                    notifySDKLogoutSuccess();
                }
            }
        });
    }

    @Override
    public void reLogin( final Context context, final IGPUserObsv obsv) {
        // Logs out first so a stale mUid is not kept, then opens the login view on the activity
        // from getInitActivity.
        logout();
        login(getInitActivity(context),obsv);
    }

    @Override
    public void exit(final IGPExitObsv obsv) {
        LdSdkManger.getInstance().showExitView(ActivityLifeCycleHelper.getCurrentActivity(), new ExitCallBack() {
            @Override
            public void onFinish(int code, String desc) {
                // Only code 0, where the user confirms exit, notifies the observer; other codes
                // leave it uncalled.
                if (code == 0) {
                    //用户点击确定退出当前游戏
                    notifyGuopanExitObsv(obsv, 1);

                }
            }
        });
    }

    @Override
    public void queryCertInfo(final IGPQueryCertInfoObsv obsv) {
        Log.d("lei_dian", "queryCertInfo ==");
        // Reports fixed values straight to the observer without querying LdSdkManger.
        notifyQueryCerInfoObsv(obsv, 0, true, 20);
    }

    @Override
    public void openCertWindow(IGPOpenCertWindowObsv obsv) {
        notifyDefaultOpenCertWindowObsv(obsv);
    }

    @Override
    public void onResume(Activity activity) {
        // The floating view is shown before the base class handles resume.
        LdSdkManger.getInstance().showFloatView(activity);
        super.onResume(activity);
    }

    @Override
    public void onPause(final Activity activity) {
        LdSdkManger.getInstance().hideFlowView(activity);
        super.onPause(activity);
    }

    @Override
    public void buy(final GPSDKGamePayment payParam, final IGPPayObsv obsv) {
        // Payment is built and started from a runnable posted to sHandler, not on the caller's
        // thread.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                LdPayInfo ldPayInfo = new LdPayInfo();
                // The amount is in cents, computed as Math.round(price * 100) times the count:
                // price 6.0 and count 2 give 600 * 2, sent as "1200".
                ldPayInfo.orderId = payParam.mSerialNumber;

                // 金额以分为单位
                ldPayInfo.amount = Math.round(payParam.mItemPrice * 100) * payParam.mItemCount + "";
                ldPayInfo.productId = payParam.mItemId;
                // Empty text fields are replaced with "unknown" before they reach the charge view.
                ldPayInfo.productDesc = TextUtils.isEmpty(payParam.mPaymentDes) ? "unknown" : payParam.mPaymentDes;
                ldPayInfo.productName = TextUtils.isEmpty(payParam.mItemName) ? "unknown" : payParam.mItemName;
                ldPayInfo.roleId = TextUtils.isEmpty(payParam.mPlayerId) ? "unknown" : payParam.mPlayerId;
                ldPayInfo.roleName = TextUtils.isEmpty(payParam.mPlayerNickName) ? "unknown" : payParam.mPlayerNickName;
                ldPayInfo.serverId = TextUtils.isEmpty(payParam.mServerId) ? "unknown" : payParam.mServerId;
                ldPayInfo.serverName = TextUtils.isEmpty(payParam.mServerName) ? "unknown" : payParam.mServerName;
                LdSdkManger.getInstance().showChargeView(ActivityLifeCycleHelper.getCurrentActivity(), ldPayInfo, new PayCallback() {
                    @Override
                    public void callback(int code, String uid, String sign, String timestamp, String desc) {
                        String result = "code:" + code + " uid: " + uid + " timestamp " + timestamp + " decs " + desc;
                        LogTool.i(TAG, "result : " + result);
                        // Code 0 reports payment success as 0, and any other code is reported as
                        // 1000.
                        if (code == 0) {
                            notifyGuopanPayObsv(obsv, 0);
                        } else {
                            notifyGuopanPayObsv(obsv, 1000);
                        }


                    }
                });
            }
        });
    }

    @Override
    public void uploadPlayerInfo(final GPSDKPlayerInfo gpsdkPlayerInfo, IGPUploadPlayerInfoObsv obsv) {
        // The base class handles the upload first, so it runs even when the role report below is
        // skipped.
        super.uploadPlayerInfo(gpsdkPlayerInfo, obsv);
        // A role is reported to LdSdkManger only after a successful login has set mUid.
        if (TextUtils.isEmpty(mUid)) {
            LogTool.i(TAG, "uid 为null ,所以角色不上报");
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "gpsdkPlayerInfo : " + gpsdkPlayerInfo.toString());
                LdGameInfo ldGameInfo = new LdGameInfo();
                ldGameInfo.uid = mUid;
                // Empty fields fall back to "1", and roleType is always "1".
                ldGameInfo.serverId = TextUtils.isEmpty(gpsdkPlayerInfo.mServerId) ? "1" : gpsdkPlayerInfo.mServerId;
                ldGameInfo.serverName = TextUtils.isEmpty(gpsdkPlayerInfo.mServerName) ? "1" : gpsdkPlayerInfo.mServerName;
                ldGameInfo.roleId = TextUtils.isEmpty(gpsdkPlayerInfo.mPlayerId) ? "1" : gpsdkPlayerInfo.mPlayerId;
                ldGameInfo.roleName = TextUtils.isEmpty(gpsdkPlayerInfo.mPlayerNickName) ? "1" : gpsdkPlayerInfo.mPlayerNickName;
                ldGameInfo.roleType = "1";
                ldGameInfo.level = TextUtils.isEmpty(gpsdkPlayerInfo.mGameLevel) ? "1" : gpsdkPlayerInfo.mGameLevel;
                ldGameInfo.money = TextUtils.isEmpty(gpsdkPlayerInfo.mBalance + "") ? "1" : gpsdkPlayerInfo.mBalance + "";
                ldGameInfo.partyName = TextUtils.isEmpty(gpsdkPlayerInfo.mPartyName) ? "1" : gpsdkPlayerInfo.mPartyName;
                // The entry callback only logs, so no observer is notified from this path.
                LdSdkManger.getInstance().enterGame(getActivity(), ldGameInfo, new EntryCallback() {
                    @Override
                    public void callback(int code, String desc) {
                        LogTool.i(TAG, "登录角色, code(" + code + ") desc:" + desc);
                    }
                });
            }
        });
    }
}
