package com.ld.sdk.account.api;

/* Channel SDK stand-in: see LdSdkManger. */
public interface PayCallback {
    void callback(int code, String uid, String sign, String timestamp, String desc);
}
