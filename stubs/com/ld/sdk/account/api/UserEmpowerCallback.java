package com.ld.sdk.account.api;

/* Channel SDK stand-in: see LdSdkManger. */
public interface UserEmpowerCallback {
    void callback(boolean agreed);
}
