/*
 * Shows a full-screen splash image picked by screen orientation while it checks for an app update,
 * and finishes the splash only once the display time has passed and the update check has settled.
 * work() starts the update request and a background thread. The request callbacks, or the update
 * dialog closing, set the volatile mIsUpdateOk flag that the thread polls before it calls
 * finishSplash. Subclasses can return true from isBlockWork to stop onCreate from starting work.
 */
package com.veltevio.sdk.splash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veltevio.sdk.config.Config;
import com.veltevio.sdk.https.GPServerRequest;
import com.veltevio.sdk.https.base.IProtoRequestListener;
import com.veltevio.sdk.main.FloatViewSubject;
import com.veltevio.sdk.util.ApplicationUtils;
import com.veltevio.sdk.util.LogTool;
import com.veltevio.sdk.util.ManifestUtils;
import com.veltevio.sdk.util.ResourceUtil;
import com.veltevio.sdk.view.SplashActivity;
import com.veltevio.sdk.view.UpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDKSplashActivity extends SplashActivity {

    private static final String TAG = "ThirdSDKSplashActivity";

    /**
     * 闪屏显示的时间，没有闪屏图时为0
     */
    private long sleepTime = 3000;

    /**
     * The global application is set and GP_SPLASH_ON is cleared before super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GP_SPLASH_ON = false;

        //将全局的application设置进去
        ApplicationUtils.setApplication(getApplication());

        super.onCreate(savedInstanceState);

        if (!isBlockWork()) {
            work();
        }
    }

    /**
     * Volatile because the callbacks and the dialog's dismiss listener write it while the waiting
     * thread reads it.
     */
    protected volatile boolean mIsUpdateOk = false;

    protected void work() {

        LinearLayout ll = new LinearLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ll.setLayoutParams(params);

        //创建悬浮球
        FloatViewSubject.getInstance().init(getApplication());
        //创建加载图
        Drawable splash;
        Configuration cf = this.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = cf.orientation; // 获取屏幕方向
        // Any orientation other than portrait, undefined included, uses the landscape image.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            splash =  ResourceUtil.getDrawableByFileName("third_splash_port.png",this);
        } else {
            splash =  ResourceUtil.getDrawableByFileName("third_splash_land.png",this);
        }
        ll.setBackgroundDrawable(splash);




        setContentView(ll);
        // Without a splash image there is no minimum display time, and only the update check is
        // waited for.
        sleepTime = splash == null ? 0 : 3000;

        Bundle data = ManifestUtils.getManifestMetaData();
        // Missing meta-data returns before the update request and before the waiting thread is
        // started.
        if (data == null) {
            LogTool.e("IBridgeApi", "GP metaData is *NULL*!");
            return;
        }
        int gp_pid = data.getInt("gp_pid");
        // The app id is read as an int and stored as a string; a missing key gives "0".
        Config.CP_APP_ID = String.valueOf(data.getInt("gp_cp_appid"));
        Config.CP_APP_KEY = data.getString("gp_cp_appkey");
        LogTool.i("IBridgeApi", "gp_appid=" + Config.CP_APP_ID);
        LogTool.i("IBridgeApi", "gp_appkey=" + (Config.CP_APP_KEY == null ? "null" : "***"));
        String version = ApplicationUtils.getAppVersionName(this);

        GPServerRequest.checkUpdateRequest(this, Config.CP_APP_ID, gp_pid + "", version, new IProtoRequestListener() {
            @Override
            public void onSuccess(int tag, Object obj) {
                LogTool.i("IBridgeApi", "checkUpdateRequest，onSuccess result: \n" + obj.toString());
                try {
                    JSONObject jo = new JSONObject(obj.toString());
                    JSONObject jsonObject = jo.getJSONObject("function_res");
                    // Only result 200 with an update_res field opens the update dialog, and there
                    // the flag waits for its dismissal; every other outcome unblocks the splash at
                    // once.
                    if (jsonObject.has("result")) {
                        int code = jsonObject.getInt("result");
                        LogTool.e("IBridgeApi", "GP_UPDATE,result:" + code);
                        if (code == 200) {
                            if (jsonObject.has("update_res"))
                                update(ThirdSDKSplashActivity.this, jsonObject.getString("update_res"));
                            else
                                mIsUpdateOk = true;
                        } else {
                            mIsUpdateOk = true;
                        }
                    } else
                        mIsUpdateOk = true;
                } catch (Exception e) {
                    // This also catches JSON errors thrown by update(), so a malformed update_res
                    // still unblocks the splash.
                    mIsUpdateOk = true;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int tag, Object obj) {
                LogTool.i("IBridgeApi", "checkUpdateRequest，onFailure result:"+tag);
                mIsUpdateOk = true;
            }

            @Override
            public void onNetException() {
                mIsUpdateOk = true;
            }
        });

        // Waits sleepTime, then polls once a second; e.g. with no image and an update reply after
        // 2.5 s, the checks at 1 s and 2 s fail and the one at about 3 s passes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while(!mIsUpdateOk){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // finishSplash is called on this worker thread, not on the main thread.
                finishSplash();
            }
        }).start();
    }

    protected void update(final Context context,String desc) throws JSONException {
        JSONObject jsonObject = new JSONObject(desc);
        // Any missing key makes getInt or getString throw, and onSuccess catches that.
        final int control = jsonObject.getInt("control");
        String newVersion = jsonObject.getString("new_version");
        final String updateUrl = jsonObject.getString("update_url");
        final String description = jsonObject.getString("description");
        LogTool.i("IBridgeApi",
                "update --> code:" + control + "\n newVersion:" + newVersion + "\n updateUrl:" + updateUrl + "\n description:" + description);
        // The dialog is created and shown on the main looper's thread, whatever thread calls
        // update.
        new Handler(context.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                UpdateDialog updateDialog = new UpdateDialog(ThirdSDKSplashActivity.this, control, updateUrl, description);
                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal unblocks the splash, whatever the user chose in the
                        // dialog.
                        mIsUpdateOk = true;
                    }
                });
                updateDialog.show();

            }
        });
    }

    protected boolean isBlockWork() {
        return false;
    }

}
