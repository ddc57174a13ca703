/*
 * Each request becomes a tag, a path and alternating key/value strings. post sends these as a
 * URL-encoded form body and reports to the listener on the worker thread it starts. A 200 reply
 * gives onSuccess with the body as a String. Any other status gives onFailure with that status as
 * an Integer. An IOException, such as a refused connection, gives onNetException. The tag lets one
 * listener tell the two calls apart.
 */
package com.veltevio.sdk.https;

import android.content.Context;
import android.net.Uri;

import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.https.base.IProtoRequestListener;
import com.veltevio.sdk.util.ManifestUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Requests to the GP server at the meta-data gp_server_url, each on a thread of its own. */
public class GPServerRequest {

    public static final int TAG_CHECK_UPDATE = 1;
    public static final int TAG_UPLOAD_PLAYER_INFO = 2;

    public static void checkUpdateRequest(Context context, String appId, String pid, String version, IProtoRequestListener listener) {
        post(TAG_CHECK_UPDATE, "/check_update", listener, "appid", appId, "pid", pid, "version", version);
    }

    public static void uploadPlayerInfoRequest(String appId, String pid, String uid, GPSDKPlayerInfo info, IProtoRequestListener listener) {
        // balance is always sent, 0.0 when unset, since a float can't be null; with only mServerId
        // "s1" and mBalance 12.5 set, the form is appid=99&pid=5&uid=u1&server_id=s1&balance=12.5.
        post(TAG_UPLOAD_PLAYER_INFO, "/upload_player_info", listener, "appid", appId, "pid", pid, "uid", uid,
                "server_id", info.mServerId, "server_name", info.mServerName, "player_id", info.mPlayerId,
                "nickname", info.mPlayerNickName, "level", info.mGameLevel, "balance", info.mBalance + "", "party", info.mPartyName);
    }

    private static void post(final int tag, final String path, final IProtoRequestListener listener, final String... form) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri.Builder query = new Uri.Builder();
                // Steps by two over key/value pairs, so form needs an even length; a null value
                // drops its key too.
                for (int i = 0; i < form.length; i += 2) {
                    if (form[i + 1] != null) {
                        query.appendQueryParameter(form[i], form[i + 1]);
                    }
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(ManifestUtils.getManifestMetaData().getString("gp_server_url") + path).openConnection();
                    // Setting doOutput makes HttpURLConnection send a POST carrying the form
                    // written next.
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(query.build().getEncodedQuery().getBytes("UTF-8"));
                    // Blocks until the reply arrives, on the worker thread rather than the
                    // caller's.
                    int status = conn.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        // The \A delimiter makes next() return the whole body as one token.
                        listener.onSuccess(tag, new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    } else {
                        // Any status but 200, 204 included, lands here.
                        listener.onFailure(tag, status);
                    }
                } catch (IOException e) {
                    listener.onNetException();
                }
            }
        }).start();
    }
}
