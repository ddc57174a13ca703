/*
 * Receives the certification window's result code; IBridgeApi's default sends 0.
 */
package com.veltevio.sdk.access;

public interface IGPOpenCertWindowObsv {
    void onFinish(int resultCode);
}
