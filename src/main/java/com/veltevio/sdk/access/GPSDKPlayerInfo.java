/*
 * Player and server fields for IBridgeApi.uploadPlayerInfo; GPServerRequest leaves out any that
 * are null.
 */
package com.veltevio.sdk.access;

public class GPSDKPlayerInfo {
    public String mServerId;
    public String mServerName;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mGameLevel;
    public float mBalance;
    public String mPartyName;
}
