package com.veltevio.sdk.access;

/** Told 0 with the uid and token on login, 1 when login fails, 2 when the user logs out. */
public interface IGPUserObsv {
    void onFinish(int resultCode, String uid, String token);
}
