package com.veltevio.sdk.access;

/** 0: logged in, with uid and token; 1: login failed; 2: logged out. */
public interface IGPUserObsv {
    void onFinish(int resultCode, String uid, String token);
}
