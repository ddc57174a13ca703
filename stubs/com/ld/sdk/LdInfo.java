package com.ld.sdk;

/* Channel SDK stand-in: see LdSdkManger. */
public class LdInfo {
    public String gameId;
    public String channel;
    public String sunChannel;
    public String appSecret;
}
