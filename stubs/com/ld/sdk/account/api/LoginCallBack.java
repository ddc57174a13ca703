package com.ld.sdk.account.api;

/* Channel SDK stand-in: see LdSdkManger. */
public interface LoginCallBack {
    void callback(int code, String uid, String timestamp, String sign, String desc);
}
