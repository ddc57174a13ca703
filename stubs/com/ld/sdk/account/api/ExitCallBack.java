package com.ld.sdk.account.api;

/* Channel SDK stand-in: see LdSdkManger. */
public interface ExitCallBack {
    void onFinish(int code, String desc);
}
