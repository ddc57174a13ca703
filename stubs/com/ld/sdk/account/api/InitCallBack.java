package com.ld.sdk.account.api;

/* Channel SDK stand-in: see LdSdkManger. */
public interface InitCallBack {
    void callback(int code, String desc);
}
