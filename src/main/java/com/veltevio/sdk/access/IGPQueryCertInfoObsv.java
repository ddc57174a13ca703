/*
 * Receives the certification query's result code, certified flag and the user's age.
 */
package com.veltevio.sdk.access;

public interface IGPQueryCertInfoObsv {
    void onFinish(int resultCode, boolean certified, int age);
}
