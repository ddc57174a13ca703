package com.veltevio.sdk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltevio.sdk.util.ManifestUtils;

public class SplashActivity extends Activity {

    /** This SDK has no splash of its own: when on, it goes straight to the game. */
    protected boolean GP_SPLASH_ON = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GP_SPLASH_ON) {
            finishSplash();
        }
    }

    /** Callable from any thread. */
    public void finishSplash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent().setClassName(SplashActivity.this, ManifestUtils.getManifestMetaData().getString("gp_game_activity")));
                finish();
            }
        });
    }
}
