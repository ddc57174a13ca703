/*
 * Base for channel bridges: subclasses supply init, login, exit, certification and payment, while
 * this class keeps the logged-in user and reports to the game's observers.
 * put3rdUserInfoInMap_simulateLogin records a login and keeps its observer. logout and
 * notifySDKLogoutSuccess clear that record and tell the kept observer 2. uploadPlayerInfo reads
 * the stored uid, so it carries the user only after such a login. The notify helpers call the
 * observer directly on the caller's thread.
 */
package com.veltevio.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltevio.sdk.access.*;
import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.https.GPServerRequest;
import com.veltevio.sdk.https.base.IProtoRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public abstract class IBridgeApi {

    /**
     * Posts to the main thread; static, so every bridge shares it.
     */
    public static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Sent as the pid field in uploadPlayerInfo; 0 until something sets it.
     */
    protected int gp_pid;
    /**
     * Holds uid, name and token of the current login; empty before login and after logout, when
     * get("uid") is null.
     */
    private final Map<String, String> mUserMap = new HashMap<>();
    /**
     * Observer of the latest login only; an earlier one stops hearing of logouts once replaced.
     */
    private IGPUserObsv mUserObsv;

    public abstract void initSdk(Context context, String name, String key, IGPSDKInitObsv obsv);

    public abstract void login(Activity activity, IGPUserObsv obsv);

    public abstract void reLogin(Context context, IGPUserObsv obsv);

    public abstract void exit(IGPExitObsv obsv);

    public abstract void queryCertInfo(IGPQueryCertInfoObsv obsv);

    public abstract void openCertWindow(IGPOpenCertWindowObsv obsv);

    public abstract void buy(GPSDKGamePayment payParam, IGPPayObsv obsv);

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    /** obsv gets the server's result (-1 for none) on the request's thread. */
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, final IGPUploadPlayerInfoObsv obsv) {
        // gp_pid goes as text, e.g. 5 as "5"; a null uid is dropped from the form rather than
        // sent.
        GPServerRequest.uploadPlayerInfoRequest(Config.CP_APP_ID, gp_pid + "", mUserMap.get("uid"), playerInfo, new IProtoRequestListener() {
            @Override
            public void onSuccess(int tag, Object obj) {
                // Kept when the reply can't be parsed, so a body without function_res.result
                // reports -1.
                int result = -1;
                try {
                    // obj is the whole reply body; {"function_res":{"result":200}} gives 200.
                    result = new JSONObject(obj.toString()).getJSONObject("function_res").getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                obsv.onUploadFinish(result);
            }

            @Override
            public void onFailure(int tag, Object obj) {
                // obj here is the HTTP status, e.g. 500, yet the observer only gets -1.
                obsv.onUploadFinish(-1);
            }

            @Override
            public void onNetException() {
                obsv.onUploadFinish(-1);
            }
        });
    }

    public void logout() {
        notifySDKLogoutSuccess();
    }

    protected Activity getInitActivity(Context context) {
        // An Application context falls back to the last resumed activity, which is null if none
        // has resumed.
        return context instanceof Activity ? (Activity) context : getActivity();
    }

    protected Activity getActivity() {
        return ActivityLifeCycleHelper.getCurrentActivity();
    }

    protected void notifyGuopanInitObsv(IGPSDKInitObsv obsv, int resultCode) {
        obsv.onInitFinish(resultCode);
    }

    protected void notifyGuopanUserObsv(IGPUserObsv obsv, int resultCode) {
        // uid and token are always null here, so it fits codes 1 and 2; a 0 with data goes through
        // put3rdUserInfoInMap_simulateLogin.
        obsv.onFinish(resultCode, null, null);
    }

    /** obsv is also the one told of the user's logout. */
    protected void put3rdUserInfoInMap_simulateLogin(String uid, String name, String token, IGPUserObsv obsv) {
        // Stored before the observer hears 0, so an upload made from that callback already finds
        // the uid.
        mUserMap.put("uid", uid);
        mUserMap.put("name", name);
        mUserMap.put("token", token);
        mUserObsv = obsv;
        obsv.onFinish(0, uid, token);
    }

    protected void notifySDKLogoutSuccess() {
        // Cleared first, so an observer that uploads on logout sends no uid; with no login
        // observer kept, nobody is told.
        mUserMap.clear();
        if (mUserObsv != null) {
            notifyGuopanUserObsv(mUserObsv, 2);
        }
    }

    protected void notifyGuopanExitObsv(IGPExitObsv obsv, int type) {
        obsv.onExitFinish(type);
    }

    protected void notifyQueryCerInfoObsv(IGPQueryCertInfoObsv obsv, int resultCode, boolean certified, int age) {
        obsv.onFinish(resultCode, certified, age);
    }

    /** A channel that certifies its users itself opens no window: success. */
    protected void notifyDefaultOpenCertWindowObsv(IGPOpenCertWindowObsv obsv) {
        obsv.onFinish(0);
    }

    protected void notifyGuopanPayObsv(IGPPayObsv obsv, int payResultCode) {
        obsv.onPayFinish(payResultCode);
    }
}
